// Stand-in for the ad and update SDK: the callback an update check answers through.
package and.ksgo.vavo;

public interface AdListener {
    // 0: an update is available (read it with AdManager.getConfig()); any other value: none.
    void onCheckResult(int status);
}
