/*
 * Shows upload log entries in a RecyclerView, one row each with a date and a status text. setLogs
 * swaps the whole list and replaceLog swaps one entry in place. On each bind the entry's status
 * code is mapped to a fixed text.
 */
package com.meituan.smartcar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;

import java.util.List;

public class UploadLogAdapter extends RecyclerView.Adapter<UploadLogAdapter.ViewHolder> {

    /**
     * Stored as passed in, so the caller's later changes to the list appear after a notify.
     */
    private List<LogItem> logs;

    public static class LogItem {
        public String title;
        public String date;
        public int status = 0; //1正在进行,2回执成功,3回执失败,4上传成功,5上传失败
    }

    public void setLogs(List<LogItem> logs) {
        this.logs = logs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        return logs != null && logs.size() > 0 ? logs.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_log, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Needs logs set and position in range. Removing and then adding at the same index keeps the
     * size and the order of the others, and only that one row is redrawn.
     */
    public void replaceLog(int position, LogItem logItem) {
        logs.remove(position);
        logs.add(position, logItem);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    /**
     * A null entry is skipped, so a recycled row keeps the date and status of its earlier item.
     */
    public void bindHolder(ViewHolder holder, int position) {
        LogItem currentLog = logs.get(position);
        if (currentLog != null) {
            setStatusText(currentLog.status, holder);
            holder.mTvUploadDate.setText(currentLog.date);
        }
    }

    private void setStatusText(int status, ViewHolder holder) {
        switch (status) {
            // Status 0 and unknown codes clear the status text, so a recycled row does not
            // keep the text from an earlier item.
            case 0:
            default:
                holder.mTvUploadStatus.setText("");
                break;
            case 1:
                holder.mTvUploadStatus.setText("正在进行");
                break;
            case 2:
                holder.mTvUploadStatus.setText("回执成功");
                break;
            case 3:
                holder.mTvUploadStatus.setText("回执失败");
                break;
            case 4:
                holder.mTvUploadStatus.setText("上传成功");
                break;
            case 5:
                holder.mTvUploadStatus.setText("上传失败");
                break;
        }
    }


    /**
     * Non-static, so it belongs to an adapter instance; ButterKnife.bind fills both fields through
     * the generated binding class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_log_date)
        TextView mTvUploadDate;

        @BindView(R.id.tv_log_status)
        TextView mTvUploadStatus;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
