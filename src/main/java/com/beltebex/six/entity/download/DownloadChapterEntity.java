package com.beltebex.six.entity.download;

/**
 * One chapter on the download chooser. checked, download and haveRead are local state the screen
 * sets from its selection and from what is stored, not sent by the server.
 */
public class DownloadChapterEntity {
    private String id;
    private String no;
    private String title;
    private String url;
    private boolean checked;
    private boolean download;
    private boolean haveRead;

    public String getId() {
        return id;
    }

    public String getNo() {
        return no;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isHaveRead() {
        return haveRead;
    }

    public void setHaveRead(boolean haveRead) {
        this.haveRead = haveRead;
    }
}
