/*
 * Groups several unrelated callbacks in one class: mapping TLS protocol names to TlsVersion,
 * coercing objects to CharSequence, a fixed code filter, a stub that opens no stream, an
 * asynchronous subscription chain, and copying a GIF drawable's backing buffer into a byte-array
 * resource.
 */
package unnamed;

public final class BufferTransformer implements SessionFactory, SourceSubscriber, CodeFilter, ResourceConverter {
    public static BufferTransformer INSTANCE;

    public static TlsVersion parseTlsVersion(String str) {
        // getClass throws NullPointerException on a null name before the switch runs.
        str.getClass();
        switch (str) {
            case "TLSv1.3":
                return TlsVersion.TLS_1_3;
            case "TLSv1.2":
                return TlsVersion.TLS_1_2;
            case "TLSv1.1":
                return TlsVersion.TLS_1_1;
            case "TLSv1":
                return TlsVersion.TLS_1_0;
            case "SSLv3":
                return TlsVersion.SSL_3_0;
            default:
                // Any name other than the five listed reaches this branch, and the method returns
                // null if Log2.fail returns.
                Log2.fail("Unexpected TLS version: ".concat(str));
                return null;
        }
    }

    public static final CharSequence asCharSequence(Object obj) {
        obj.getClass();
        // A CharSequence is returned as the same object; anything else is converted through
        // toString.
        return obj instanceof CharSequence ? (CharSequence) obj : obj.toString();
    }

    @Override
    public final boolean isSupportedCode(long code) {
        return code == 0 || code == 2147483654L || code == 3221225487L;
    }

    @Override
    public final Request openStream(Route route, Response response) {
        return null;
    }

    @Override
    public final void subscribe(SwitchableSource views, CloudSourceManager componentsRegistry) {
        SettableFuture2 load = new TextHighlighter(17).load(views);
        Debugger debugger = new Debugger(13);
        FunctionAdapter transform = new FunctionAdapter(11, debugger);
        SettableFuture2 settableFuture2 = new SettableFuture2();
        synchronized (settableFuture2) {
            if (!settableFuture2.done) {
                // The load future becomes the delegate only while the result future is not yet
                // done, and that check is made under the future's own lock.
                settableFuture2.delegate = load;
            }
        }
        load.setListener(null, new FutureTransformRunnable(settableFuture2, transform, 4));
        settableFuture2.addListener(new WrappedStreamHandler(this, componentsRegistry));
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final ResourceCallback wrapBuffer(ResourceCallback resource, LoadOptions loadOptions) {
        // asReadOnlyBuffer gives a view with its own position, so reading through it leaves the
        // drawable's buffer position unchanged.
        return new ByteArrayResource(FileUtils2.toByteArray(((com.bumptech.glide.load.resource.gif.GifDrawable) resource.get()).getBuffer().asReadOnlyBuffer()));
    }
}
