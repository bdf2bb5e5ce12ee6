package com.quavero.mtchx.net.result;

/**
 * Holds both avatar values together; the constructor takes the image URL first and the file id
 * second, both as plain strings.
 */
public class UpdateUserLogoBean {
	/**
	 * avatar_img_url : signed URL of the uploaded avatar image
	 * avatar_file_id : id of the stored avatar file
	 */

	private String avatar_img_url;
	private String avatar_file_id;

	public UpdateUserLogoBean(String avatar_img_url,String avatar_file_id){
		this.avatar_img_url = avatar_img_url;
		this.avatar_file_id = avatar_file_id;
	}

	public String getAvatar_img_url() {
		return avatar_img_url;
	}

	public void setAvatar_img_url(String avatar_img_url) {
		this.avatar_img_url = avatar_img_url;
	}

	public String getAvatar_file_id() {
		return avatar_file_id;
	}

	public void setAvatar_file_id(String avatar_file_id) {
		this.avatar_file_id = avatar_file_id;
	}
}
