/*
 * One class that serves several separate roles, chosen by which constructor sets the untyped
 * source field. Roles include a big-endian ByteBuffer reader, a raw-resource InputStream loader,
 * credential callbacks that resume a coroutine continuation, a WebView message listener that
 * forwards to a PasskeyWebListener, and error forwarding. Each method casts source to the type its
 * role needs, so calling a method meant for another role fails with a ClassCastException.
 * getInstance lazily creates one shared instance whose source is never set.
 */
package unnamed;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.webkit.WebView;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebViewFeatureInternal;

import com.microsoft.identity.common.internal.providers.oauth2.PasskeyWebListener;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.NotCompleted;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.json.JSONObject;

public final class WrappedStreamHandler implements CredentialCallback, CredentialManagerCallback, xw0, Recyclable, ResourceLoader, ErrorCallback2, WebMessageListenerBoundaryInterface {
    public static final RootTelemetryConfiguration DEFAULT_CONFIG = new RootTelemetryConfiguration(0, false, false, 0, 0);

    /**
     * Role-specific delegate or data; every method casts it, so its runtime type must match the
     * role the instance is used for.
     */
    public Object source;

    public static WrappedStreamHandler INSTANCE;

    /**
     * Kind 11 starts source as an empty HashMap, kind 12 as an oq4 whose a field is set to rx.d,
     * and any other kind as an empty ArrayList.
     */
    public WrappedStreamHandler(int kind) {
        switch (kind) {
            case 11:
                this.source = new HashMap<>();
                return;
            case 12: {
                oq4 holder = new oq4();
                holder.a = rx.d;
                this.source = holder;
                return;
            }
            default:
                this.source = new ArrayList<>();
                return;
        }
    }

    /**
     * The first argument is ignored; only the second becomes source.
     */
    public WrappedStreamHandler(Object obj, Object obj2) {
        this.source = obj2;
    }

    /**
     * An empty list returns normally; otherwise the exception built by
     * ErrorMessagesB.unexpectedElement is thrown for the first element.
     */
    public static void requireEmpty(List<?> list) {
        Iterator<?> it = list.iterator();
        if (it.hasNext()) {
            throw ErrorMessagesB.unexpectedElement(it);
        }
    }

    /**
     * Requires source to be a FragmentActivity.
     */
    public void refreshFragment() {
        androidx.fragment.app.a.noteStateNotSaved((androidx.fragment.app.FragmentActivity) this.source);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; that instance has no
     * source, so methods that use source cannot work on it until source is assigned.
     */
    public synchronized static WrappedStreamHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WrappedStreamHandler();
        }
        return INSTANCE;
    }

    @Override
    public ModelLoader createLoader(SelectionController selectionController) {
        // Requires source to be a Context; this instance is passed along with it to the new
        // loader.
        return new ContextResourceLoader((Context) this.source, this);
    }

    @Override
    public void onError2(Exception exc, Object blockMetaData) {
        // Only the exception reaches the ErrorCallback held in source; the metadata is not
        // forwarded.
        JSONObject errorBodyJson = (JSONObject) blockMetaData;
        ((ErrorCallback) this.source).onError(exc);
    }

    @Override
    public int readUInt16() throws ww0 {
        // Reads two bytes big-endian; Java evaluates the left operand first, so bytes 0x12 then
        // 0x34 give 0x1234 (4660).
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    @Override
    public void close(Object data) throws IOException {
        ((InputStream) data).close();
    }

    @Override
    public Object open(Resources.Theme theme, Resources resources, int resId) {
        // Theme is not used; the returned InputStream is released later through close.
        return resources.openRawResource(resId);
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public String[] getSupportedFeatures() {
        // Declares the WebView features this listener depends on.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * Sets big-endian order on the given buffer, which becomes the data that the read, skip and
     * readInto methods consume by advancing its position.
     */
    public WrappedStreamHandler(ByteBuffer byteBuffer) {
        this.source = byteBuffer;
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    public WrappedStreamHandler(Object dataFetcher) {
        this.source = dataFetcher;
    }

    public WrappedStreamHandler() {
    }

    @Override
    public void onPostMessage(WebView view, InvocationHandler ibMessage, Uri sourceOrigin, boolean isOriginMainFrame, InvocationHandler ibReplyProxy) {
        // Converts the boundary message into a WebMessageCompat. Ports are wrapped first; then the
        // payload is read as a string or array buffer when the WebView supports array-buffer
        // payloads, and as plain string data otherwise.
        WebMessageBoundaryInterface wmb = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebMessageBoundaryInterface.class, ibMessage);
        InvocationHandler[] ibMessagePorts = wmb.getPorts();
        StreamAdapter[] messagePorts = new StreamAdapter[ibMessagePorts.length];
        for (int i = 0; i < ibMessagePorts.length; i++) {
            InvocationHandler ibPort = ibMessagePorts[i];
            // Each port gets its own StreamAdapter of kind 20, whose target is that port's
            // boundary interface.
            messagePorts[i] = new StreamAdapter(20);
            messagePorts[i].target = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                    WebMessagePortBoundaryInterface.class, ibPort);
        }
        WebMessageCompat webViewMsg = null;
        if (WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER.isSupportedByWebView()) {
            WebMessagePayloadBoundaryInterface payloadBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                    WebMessagePayloadBoundaryInterface.class, wmb.getMessagePayload());
            // Type 0 is read as a string and type 1 as an array buffer; any other type leaves the
            // message null, and the listener is not called.
            switch (payloadBoundaryInterface.getType()) {
                case 0:
                    String msgData = payloadBoundaryInterface.getAsString();
                    webViewMsg = new WebMessageCompat(msgData);
                    break;
                case 1:
                    byte[] bytes = payloadBoundaryInterface.getAsArrayBuffer();
                    webViewMsg = new WebMessageCompat(bytes);
                    break;
            }
        } else {
            String msgData = wmb.getData();
            webViewMsg = new WebMessageCompat(msgData);
        }
        if (webViewMsg == null) {
            return;
        }
        JsReplyProxyBoundaryInterface replyProxyBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                JsReplyProxyBoundaryInterface.class, ibReplyProxy);
        final JsReplyProxyBoundaryInterface finalRpbi = replyProxyBoundaryInterface;
        // getOrCreatePeer returns the same JavaScriptReplyProxyImpl for a given reply proxy across messages.
        JavaScriptReplyProxyImpl replyProxy = (JavaScriptReplyProxyImpl) replyProxyBoundaryInterface.getOrCreatePeer(
                new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        return new JavaScriptReplyProxyImpl(finalRpbi);
                    }
                });
        ((PasskeyWebListener) this.source).onPostMessage(view, webViewMsg, sourceOrigin, isOriginMainFrame, replyProxy);
    }

    @Override
    public void onResult(Object data) {
        ConfigHolder2 result = (ConfigHolder2) data;
        // getClass() throws NullPointerException for a null result before the continuation is
        // touched.
        result.getClass();
        CancellableContinuationImpl cont = (CancellableContinuationImpl) this.source;
        // Resumes only while the continuation's state is NotCompleted; otherwise the result is dropped.
        if (!(cont.getState$kotlinx_coroutines_core() instanceof NotCompleted)) {
            return;
        }
        // The result object itself becomes the resumed value.
        cont.resumeWith(result);
    }

    @Override
    public short readUnsignedByte() throws ww0 {
        ByteBuffer buffer = (ByteBuffer) this.source;
        // Reading at the end throws ww0 instead of returning -1, so readUInt16 with only one byte
        // left consumes that byte and then throws.
        if (buffer.remaining() < 1) {
            throw new ww0();
        }
        // Masking with 255 maps the signed byte to 0..255; byte -1 becomes 255.
        return (short) (buffer.get() & 255);
    }

    @Override
    public void onError(Object data) {
        GetCredentialException error = (GetCredentialException) data;
        // Like onResult, a null error throws NullPointerException before the continuation is
        // checked.
        error.getClass();
        CancellableContinuationImpl cont = (CancellableContinuationImpl) this.source;
        if (!(cont.getState$kotlinx_coroutines_core() instanceof NotCompleted)) {
            return;
        }
        // The error is wrapped as a failed Result before it resumes the continuation.
        cont.resumeWith(ResultKt.createFailure(error));
    }

    @Override
    public long skip(long count) {
        ByteBuffer byteBuffer = (ByteBuffer) this.source;
        // Never moves past the limit: asking for 10 with 4 remaining advances the position by 4
        // and returns 4. The min is taken before the int cast, so a large count cannot overflow.
        int skipped = (int) Math.min(byteBuffer.remaining(), count);
        ((Buffer) byteBuffer).position(byteBuffer.position() + skipped);
        return skipped;
    }

    @Override
    public int readInto(byte[] buffer, int length) {
        ByteBuffer byteBuffer = (ByteBuffer) this.source;
        // Copies from the current position into buffer starting at index 0; returns -1 when
        // nothing remains or when length is 0.
        int read = Math.min(length, byteBuffer.remaining());
        if (read == 0) {
            return -1;
        }
        byteBuffer.get(buffer, 0, read);
        return read;
    }

}
