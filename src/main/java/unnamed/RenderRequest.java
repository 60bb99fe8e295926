package unnamed;

/**
 * A page view waiting for a rendered page. type is the page the view asked for; a delivery or a
 * failure is applied only while the view still shows that page.
 */
public final class RenderRequest {
    public final PdfPageView view;
    public final int type;
    public final int pageIndex;
    public final int width;
    public final int height;

    public RenderRequest(PdfPageView view, int pageIndex, int width, int height) {
        this.view = view;
        this.type = pageIndex;
        this.pageIndex = pageIndex;
        this.width = width;
        this.height = height;
    }
}
