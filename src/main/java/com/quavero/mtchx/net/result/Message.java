/*
 * Describes a pushed message and how the screen shows and opens it. The detail type picks the
 * action through isStartWebViewPage and isStartPage, and the picture and text checks decide the
 * layout. It is Parcelable, written and read back in one fixed order, with a public no-argument
 * constructor and no setters.
 */
package com.quavero.mtchx.net.result;

import android.os.Parcel;
import android.os.Parcelable;

import android.text.TextUtils;

/**
 * A pushed message: detailType 0 opens the web page in messageContent, 2 opens app page appPage.
 */
public class Message implements Parcelable {
    private String messageTitle;
    private String messageContent;
    private String description;
    private String detailMessage;
    private String imgUrl;
    private int detailType;
    private int appPage;
    private int toolTipTime;

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getDetailType() {
        return detailType;
    }

    public int getAppPage() {
        return appPage;
    }

    public int getToolTipTime() {
        return toolTipTime;
    }

    /**
     * Any detail type other than 0 or 2, such as 1, makes both this and isStartPage false.
     */
    public boolean isStartWebViewPage() {
        return detailType == 0;
    }

    public boolean isStartPage() {
        return detailType == 2;
    }

    /** Text only: no picture to show. */
    public boolean onlyTextContent() {
        // TextUtils.isEmpty treats null and an empty string alike, so a missing picture URL counts
        // as text only.
        return TextUtils.isEmpty(imgUrl);
    }

    /** Picture only: a picture and no title or description. */
    public boolean onlyPicture() {
        // For example, a picture with a title returns false here and also false from
        // onlyTextContent, so such a message fits neither case.
        return !TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(messageTitle) && TextUtils.isEmpty(description);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public Message() {
    }

    /**
     * Reads five strings and then three ints, in exactly the order writeToParcel writes them; a
     * mismatch would shift every later value.
     */
    protected Message(Parcel in) {
        messageTitle = in.readString();
        messageContent = in.readString();
        description = in.readString();
        detailMessage = in.readString();
        imgUrl = in.readString();
        detailType = in.readInt();
        appPage = in.readInt();
        toolTipTime = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageTitle);
        dest.writeString(messageContent);
        dest.writeString(description);
        dest.writeString(detailMessage);
        dest.writeString(imgUrl);
        dest.writeInt(detailType);
        dest.writeInt(appPage);
        dest.writeInt(toolTipTime);
    }
}
