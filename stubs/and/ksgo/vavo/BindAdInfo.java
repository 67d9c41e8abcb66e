// Stand-in for the ad and update SDK: a bind offer, field b holds the text the app shows.
package and.ksgo.vavo;

public class BindAdInfo {
    public String b;

    public BindAdInfo(String text) {
        this.b = text;
    }
}
