package com.quavero.mtchx.net.result;

/**
 * Holds two pairs of strings, each pairing a file id with an image URL, one pair for a main image
 * and one for an other image. The pairs are independent, so a file id may be set while its URL is
 * still null.
 */
public class DepositPicBean {

    private String free_margin_img_url;
    private String free_margin_other_file_id;
    /**
     * Nothing links a URL to its file id, so callers must keep each pair consistent themselves.
     */
    private String free_margin_other_img_url;
    private String free_margin_file_id;

    public String getFree_margin_img_url() {
        return free_margin_img_url;
    }

    public void setFree_margin_img_url(String free_margin_img_url) {
        this.free_margin_img_url = free_margin_img_url;
    }

    public String getFree_margin_other_file_id() {
        return free_margin_other_file_id;
    }

    public void setFree_margin_other_file_id(String free_margin_other_file_id) {
        this.free_margin_other_file_id = free_margin_other_file_id;
    }

    public String getFree_margin_other_img_url() {
        return free_margin_other_img_url;
    }

    public void setFree_margin_other_img_url(String free_margin_other_img_url) {
        this.free_margin_other_img_url = free_margin_other_img_url;
    }

    public String getFree_margin_file_id() {
        return free_margin_file_id;
    }

    public void setFree_margin_file_id(String free_margin_file_id) {
        this.free_margin_file_id = free_margin_file_id;
    }
}
