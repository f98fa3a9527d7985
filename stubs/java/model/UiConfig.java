// Stand-in for UpdateAppUtils' UiConfig (model), not served by any registry: which dialog UI the update
// prompt uses ("CUSTOM" with a custom layout id).
package model;

public class UiConfig {
    private String uiType = "SIMPLE";
    private Integer customLayoutId;

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public Integer getCustomLayoutId() {
        return customLayoutId;
    }

    public void setCustomLayoutId(Integer customLayoutId) {
        this.customLayoutId = customLayoutId;
    }
}
