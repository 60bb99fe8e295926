package unnamed;

/**
 * Builds readers from a dispatcher and writers for a target, always passing 0 as the second
 * constructor argument.
 */
public final class ReaderWriterFactory extends HandlerFactory
{
    @Override
    public final StreamHandler createReader(Dispatcher2 dispatcher)
    {
        return new DispatcherReader(dispatcher, 0);
    }

    @Override
    public final StreamHandler createWriter(WriteTarget target)
    {
        return new TargetWriter(target, 0);
    }

    public ReaderWriterFactory(int i, FactoryConfig config)
    {
        super(i, config);
    }
}
