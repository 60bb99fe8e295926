/*
 * One class implements many single-method interfaces. The int mode, fixed at construction, selects
 * the behavior of accept, construct, getDecoderInfos and invoke_2. loadConstructor, dispatch and
 * onResult ignore the mode. The static helpers always throw an exception whose message is built by
 * concatenating their arguments.
 */
package unnamed;

import androidx.media3.exoplayer.ExoTimeoutException;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import android.os.RemoteException;

import com.nimbusds.jose.shaded.gson.internal.ConstructorConstructor;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public final class ModeDelegate implements ObjectConstructor, ConstructorSupplier, Acceptor, ObjectAcceptor, CallbackInvoker, ResultCallback4, ObjectConsumer {
    /**
     * Read only by the switch statements in accept, construct, getDecoderInfos and invoke_2.
     */
    public final int mode;

    /**
     * Mode 14 makes getDecoderInfos pass every MIME type, DTS included, straight to MediaCodecUtil.
     */
    public static final ModeDelegate LIST_MODE = new ModeDelegate(14);

    public ModeDelegate(int mode) {
        this.mode = mode;
    }

    private final void noop(Object obj) { }

    /**
     * Wraps the cause in an Asn1ParsingException whose message ends with the value, and never
     * returns normally.
     */
    public static void throwIoException(Exception e, Object value) {
        throw new Asn1ParsingException(e, "IOException converting stream to byte array: " + value);
    }

    /**
     * The message is the prefix followed by both parameters, e.g. prefix "bad ", 1 and "x" give
     * "bad 1x".
     */
    public static void throwIllegalState(Object parameter, Object parameter2, String prefix) {
            throw new IllegalStateException(prefix + parameter + parameter2);
    }

    /**
     * Example: prefix "range ", 2, "..", 5 and "" give the message "range 2..5".
     */
    public static void throwIllegalArgument(String prefix, int firstValue, Object firstSuffix, int secondValue, Object secondSuffix) {
        throw new IllegalArgumentException(prefix + firstValue + firstSuffix + secondValue + secondSuffix);
    }

    public static void throwIllegalArgumentMessage(String prefix, Object parameter) {
        throw new IllegalArgumentException(prefix + parameter);
    }

    // Returns the FLAC extractor constructor when the native FLAC library is available.
    @Override
    public Constructor loadConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // isAvailable is invoked as a static method through a null receiver. Comparing with
        // Boolean.TRUE makes a false or null result return null. A ClassNotFoundException
        // propagates to the caller when the FLAC classes are absent.
        if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null, new Object[0]))) {
            // asSubclass throws ClassCastException if the extractor is not a MediaExtractor2, and
            // the constructor looked up takes a single int.
            return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(MediaExtractor2.class).getConstructor(int.class);
        }
        return null;
    }

    @Override
    public void accept(Object o) {
        // Mode 12 ignores the argument. Every other mode casts it to IntTarget, so an argument of
        // another type throws ClassCastException.
        switch(mode) {
            case 12 :

                break;
            default: {
                ((IntTarget)o).handle();
                break;
            }
        }
    }

    @Override
    public void dispatch(ConnectionRequest connectionRequest) {
        // Posts event 26 with a MultiRoleHandler in mode 9 to the request's events.
        connectionRequest.events.post(26, new MultiRoleHandler(9));
    }

    @Override
    public void onResult(ResultData resultData, int i) throws RemoteException {
        // Forwards the result code unchanged, and any RemoteException propagates.
        resultData.notifyState(i);
    }

    @Override
    public Object construct() {
        switch(mode) {
            // Mode 0 makes gson's default map (an insertion-ordered LinkedTreeMap). Every other mode
            // returns a new empty TreeMap.
            case 0 : {
                return new com.nimbusds.jose.shaded.gson.internal.LinkedTreeMap();
            }
            default:
                return new TreeMap();
        }
    }

    public List getDecoderInfos(String mimeType, boolean secureDecoderRequired, boolean tunnelingRequired) throws MediaCodecUtil.DecoderQueryException {
        switch(mode) {
            case 14 :
                return MediaCodecUtil.getDecoderInfos(mimeType, secureDecoderRequired, tunnelingRequired);
            default: {
                // DTS streams get no decoders in this mode.
                if ("audio/vnd.dts".equals(mimeType) || "audio/vnd.dts.hd".equals(mimeType)) {
                    // Collections.emptyList is immutable, so callers must not add to the result.
                    return Collections.emptyList();
                }
                return MediaCodecUtil.getDecoderInfos(mimeType, secureDecoderRequired, tunnelingRequired);
            }
        }
    }

    @Override
    public void invoke_2(Object target) {
       switch(mode) {
           case 3 : {

               break;
           }
           case 4 : {

               break;
           }

           case 5 : {


               break;
           }

           case 6: {


               break;
           }
           case 7 : {

               break;
           }
        // Modes 3 to 7 do nothing. Any other mode reports a release timeout to the listener as an
        // unexpected playback error (type 2) with code 1003 (timeout).
        default : {
               // Casting throws ClassCastException if the target is not a PlayerListener2.
               PlayerListener2 playerListener = (PlayerListener2) target;
               // Operation 1 is a release; its message is "Player release timed out.".
               ExoTimeoutException timeoutError = new ExoTimeoutException(1);
               playerListener.onPlaybackError(androidx.media3.exoplayer.ExoPlaybackException.createForUnexpected(timeoutError, 1003));
            break;
        }

       }
    }

}
