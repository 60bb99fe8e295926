package unnamed;

/** What a renderer is given at init to reach the streams it reads; renderers only keep it. */
public interface SampleStreamHolder {
}
