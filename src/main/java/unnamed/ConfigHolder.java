/*
 * Interface holding one shared constant, a ConfigValue built with 19.
 */
package unnamed;

public interface ConfigHolder
{
    ConfigValue VALUE = new ConfigValue(19);
}
