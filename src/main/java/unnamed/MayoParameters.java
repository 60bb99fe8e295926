/*
 * Immutable parameter set made of a name, a salt length and a variable count, with four predefined
 * instances. The constructor stores the values without checking them.
 */
package unnamed;

public final class MayoParameters
{
    public final static MayoParameters MAYO_1 = new MayoParameters("MAYO-1", 24, 1420);
    public final static MayoParameters MAYO_2 = new MayoParameters("MAYO-2", 24, 4912);
    public final static MayoParameters MAYO_3 = new MayoParameters("MAYO-3", 32, 2986);
    public final static MayoParameters MAYO_5 = new MayoParameters("MAYO-5", 40, 5554);


    public final int saltLength;
    public final int variableCount;
    public final String name;

    public MayoParameters(String name, int SALT_BYTES, int variable)
    {
        this.name = name;
        this.saltLength = SALT_BYTES;
        this.variableCount = variable;
    }

}
