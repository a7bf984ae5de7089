/*
 * Pairs a thumbnail asset path with a drawable resource for one background.
 */
package backs;

public class BackItem {
    public String path;
    public int resId;
}
