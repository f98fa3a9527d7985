// Stand-in for UpdateAppUtils' UpdateConfig (model), not served by any registry: the update's settings.
// Only "force" changes this stand-in's dialog (no cancel); nothing is downloaded.
package model;

public class UpdateConfig {
    private boolean alwaysShowDownLoadDialog;
    private Integer notifyImgRes;
    private boolean force;

    public boolean getAlwaysShowDownLoadDialog() {
        return alwaysShowDownLoadDialog;
    }

    public void setAlwaysShowDownLoadDialog(boolean alwaysShowDownLoadDialog) {
        this.alwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }

    public Integer getNotifyImgRes() {
        return notifyImgRes;
    }

    public void setNotifyImgRes(Integer notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
