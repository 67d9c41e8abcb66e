// Stand-in for the ad and update SDK: the details of an available update.
package and.ksgo.vavo;

public class AdConfig {
    public String versionName;
    public String description;
    public String downloadUrl;

    public AdConfig(String versionName, String description, String downloadUrl) {
        this.versionName = versionName;
        this.description = description;
        this.downloadUrl = downloadUrl;
    }
}
