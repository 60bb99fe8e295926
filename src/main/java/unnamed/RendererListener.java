package unnamed;

/**
 * Told by a renderer when it has finished. Renderers read their owner under lock, so a listener
 * can be detached from its owner while a renderer holds it.
 */
public abstract class RendererListener {
  public final Object lock = new Object();
  public Object owner;

  public abstract void onFinished();
}
