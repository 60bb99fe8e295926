package unnamed;

/** Takes a source together with the store of recent entries it belongs to. */
public interface SourceConsumer {
    void accept(SwitchableSource switchableSource, RecentStore recentStore);
}
