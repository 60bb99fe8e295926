/*
 * Passes the layer count, vi and hadSingularLS unchanged to BaseParameters and adds nothing else.
 */
package unnamed;

public final class SignatureSettings
    extends BaseParameters
{
    public SignatureSettings(
            int numOfLayers,
            int vi,
            boolean hadSingularLS)
    {
        super(numOfLayers, vi, hadSingularLS);

    }

}
