/*
 * Builds a ProviderInstance from the node's format (cast to SubtitleFormat), its config (cast to
 * ConfigValue) and a string read from the request options through ObjectUtils.stringKey.
 */
package unnamed;

/**
 * 提供者工厂类
 */
public final class ProviderFactory implements ResultProducer {

    /**
     *
     * @param nodeContext 节点上下文
     * @param requestOptions 请求选项
     */
    @Override
    public final Object produce(NodeContext nodeContext, RenderProperties requestOptions) {
        return new ProviderInstance((SubtitleFormat) nodeContext.format, (String) ObjectUtils.stringKey.read(requestOptions), (ConfigValue) nodeContext.config);
    }
}
