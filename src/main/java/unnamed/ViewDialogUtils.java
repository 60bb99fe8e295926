/*
 * Sizes, lays out, titles and focuses Android dialogs, and also parses bit-packed audio stream
 * headers, packs and compares byte arrays, checks index ranges, builds private-key info
 * structures, resolves and registers MediaStore URIs, and posts events on RxBus. Dialog sizing
 * measures the activity window through getDialogDecorView, falls back to display metrics, and
 * rewrites LayoutParams on the content view and the dialog window. It runs in two phases: a
 * synchronous pass when the dialog is created or shown, then runnables posted to the content view
 * or attached as layout listeners that repeat the work once real sizes exist. Most UI helpers
 * swallow exceptions and fall back to a default, so a failed lookup degrades the layout instead of
 * crashing.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Set;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.phone.rx.RxBus;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.common.api.Scope;
import com.squareup.moshi.JsonDataException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pqc.asn1.CMCEPublicKey;
import org.bouncycastle.pqc.asn1.FalconPublicKey;
import org.bouncycastle.pqc.asn1.XMSSKeyParams;
import org.bouncycastle.pqc.asn1.XMSSMTKeyParams;
import org.bouncycastle.pqc.asn1.XMSSMTPrivateKey;
import org.bouncycastle.pqc.asn1.XMSSPrivateKey;

public abstract class ViewDialogUtils {
    /**
     * readAudioHeader indexes this table only with a value below 14 (exactly 13 for 44100 Hz), so
     * the 4-bit values 14 and 15 never reach it.
     */
    public static final int[] frameSizeTable = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};
    public static final ErrorSymbol removedTaskError = new ErrorSymbol(19, "REMOVED_TASK");
    public static final ErrorSymbol closedEmptyError = new ErrorSymbol(19, "CLOSED_EMPTY");
    public static final ErrorSymbol noOwnerError = new ErrorSymbol(19, "NO_OWNER");
    /**
     * Shared adapter instances created once when the class loads and exposed as static fields.
     */
    public static final StandardJsonAdapterFactory standardAdapterFactory = new StandardJsonAdapterFactory();
    public static final BooleanJsonAdapter booleanAdapter = new BooleanJsonAdapter();
    public static final FloatJsonAdapter floatAdapter = new FloatJsonAdapter();
    public static final ShortJsonAdapter shortAdapter = new ShortJsonAdapter();
    public static final ByteJsonAdapter byteAdapter = new ByteJsonAdapter();
    public static final CharacterAdapter characterAdapter = new CharacterAdapter();
    public static final IntJsonAdapter intAdapter = new IntJsonAdapter();
    public static final LongJsonAdapter longAdapter = new LongJsonAdapter();
    public static final DoubleJsonAdapter doubleAdapter = new DoubleJsonAdapter();
    public static final StringJsonAdapter stringAdapter = new StringJsonAdapter();
    public static final ListJsonAdapter listAdapter = new ListJsonAdapter();
    public static final MapJsonAdapter mapAdapter = new MapJsonAdapter();

    /**
     * Caps the dialog content at the height the window can hold. The limit is the activity window
     * height (display height when the window has not been laid out) minus the
     * diff_for_dialog_and_window dimension and the title height. The decorView argument is the
     * view being fitted; arrangeDialogLayout passes the dialog content view. When the content
     * fits, heights go back to WRAP_CONTENT; otherwise a ScrollView root absorbs the overflow and
     * decorView is pinned to the limit. Width is reapplied in both branches.
     */
    public static void fitDialogHeight(Dialog dialog, View decorView, int contentRootId, int widthDimenId) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        View titleView = null;
        try {
            titleView = dialog.findViewById(android.R.id.title);
        } catch (Exception ignored) {
        }
        // A missing or not yet laid out title counts as zero height, so the limit is reduced only
        // by what is actually shown.
        int titleHeight = titleView != null ? titleView.getHeight() : 0;
        int titleReserve = 0;
        try {
            // If the dimension cannot be resolved, the reserve stays 0 and the whole window height
            // is available.
            titleReserve = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.diff_for_dialog_and_window);
        } catch (Exception ignored) {
        }
        // This is the activity window's decor view, not the dialog's own window, so the limit
        // follows the screen area the activity occupies.
        View windowDecor = getDialogDecorView(dialog, dialog.getContext());
        int windowHeight = 0;
        if (windowDecor != null) {
            try {
                windowHeight = windowDecor.getHeight();
            } catch (Exception ignored) {
                windowHeight = 0;
            }
        }
        // A height of 0 means the window has not been measured yet; the display height is the
        // fallback, and if even that throws the method returns without touching any layout.
        if (windowHeight <= 0) {
            try {
                DisplayMetrics dm = dialog.getContext().getResources().getDisplayMetrics();
                windowHeight = dm != null ? dm.heightPixels : 0;
            } catch (Exception ignored) {
                return;
            }
        }
        // Worked example: a 2000 px window, a 100 px reserve and a 60 px title give a limit of
        // 1840 px; a zero or negative limit from a tiny window leaves the layout untouched.
        int maxContentHeight = windowHeight - titleReserve - titleHeight;
        if (maxContentHeight <= 0) {
            return;
        }
        View contentRoot = findViewSafe(decorView, contentRootId);
        // Starts from the larger of the laid-out and measured heights, because either may still be
        // 0 depending on whether a layout pass has run.
        int requestedHeight = Math.max(decorView.getHeight(), decorView.getMeasuredHeight());
        // A ScrollView clips its child to its own size, so its visible height does not show how
        // tall the content is; the child is measured instead.
        if (contentRoot instanceof ScrollView && ((ScrollView) contentRoot).getChildCount() > 0) {
            ScrollView scrollView = (ScrollView) contentRoot;
            View actualChild = scrollView.getChildAt(0);
            if (actualChild != null) {
                int childHeight = Math.max(requestedHeight, actualChild.getHeight());
                childHeight = Math.max(childHeight, actualChild.getMeasuredHeight());
                int width = scrollView.getWidth();
                if (width <= 0) {
                    width = scrollView.getMeasuredWidth();
                }
                if (width <= 0) {
                    width = decorView.getWidth() > 0 ? decorView.getWidth() : decorView.getMeasuredWidth();
                }
                if (width > 0) {
                    try {
                        // Measures at the scroll view's inner width so text wraps as it will on
                        // screen; the width is kept at least 1 so the EXACTLY spec stays valid
                        // when padding exceeds the width.
                        int contentWidth = Math.max(1, width - (scrollView.getPaddingStart()
                                + scrollView.getPaddingEnd()));
                        // An UNSPECIFIED height lets the child report its full natural height, for
                        // example 2400 px for a long list that the scroll view currently shows at
                        // 1840 px.
                        actualChild.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        childHeight = Math.max(childHeight, actualChild.getMeasuredHeight());
                    } catch (Exception ignored) {
                    }
                }
                // The requested height now reflects the scrollable child, so a long child takes
                // the overflow branch below even when the scroll view itself is short.
                requestedHeight = childHeight;
            }
        }
        // Content fits: everything wraps and any weight is dropped, so the dialog shrinks to its
        // content instead of stretching.
        if (requestedHeight <= maxContentHeight) {
            if (contentRoot != null) {
                ViewGroup.LayoutParams params = contentRoot.getLayoutParams();
                if (params != null) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) params).weight = 0f;
                    }
                    setLayoutParamsSafe(contentRoot, params);
                }
            }
            ViewGroup.LayoutParams decorParams = decorView.getLayoutParams();
            if (decorParams != null) {
                decorParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParamsSafe(decorView, decorParams);
            }
            applyDialogWidth(dialog, decorView, widthDimenId);
        } else {
            // Content overflows: only a ScrollView root can give up height, so for other roots
            // only decorView is capped.
            if (contentRoot instanceof ScrollView) {
                ViewGroup.LayoutParams params = contentRoot.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
                    // Height 0 with weight 1 makes the scroll view take whatever the LinearLayout
                    // has left after its other children, so it shrinks with the capped parent.
                    linearParams.height = 0;
                    linearParams.weight = 1f;
                    setLayoutParamsSafe(contentRoot, linearParams);
                } else if (params != null) {
                    // Without weights the overflow is subtracted directly: a 2100 px decor against
                    // an 1840 px limit gives 260 px, so a 1900 px scroll root becomes 1640 px,
                    // never less than 1.
                    int diff = decorView.getHeight() - maxContentHeight;
                    params.height = Math.max(1, contentRoot.getHeight() - diff);
                    setLayoutParamsSafe(contentRoot, params);
                }
                ((ScrollView) contentRoot).setFillViewport(false);
            }
            ViewGroup.LayoutParams decorParams = decorView.getLayoutParams();
            if (decorParams != null) {
                // Pins decorView to the computed limit so the dialog cannot grow past the window.
                decorParams.height = maxContentHeight;
                setLayoutParamsSafe(decorView, decorParams);
            }
            applyDialogWidth(dialog, decorView, widthDimenId);
        }
    }

    /**
     * Reads one int and accepts it only within min..max inclusive; otherwise the JsonDataException
     * names the expected description, the actual value and the reader's path, e.g. "Expected a
     * byte but was 300 at path $.x".
     */
    public static int expectIntInRange(JsonValueReader reader, String expected, int min, int max) {
        int value = reader.nextInt();
        if (value < min || value > max) {
            throw new JsonDataException("Expected " + expected + " but was " + value + " at path " + reader.getPath());
        } else {
            return value;
        }
    }

    /**
     * Returns a new array of length to - from holding list[from..to); when to runs past the end of
     * list, only the available bytes are copied and the tail stays zero. Example: a 10-byte list
     * with from 8 and to 12 gives 4 bytes, the last two of them 0. checkedLength rejects to < from
     * before anything is allocated.
     */
    public static byte[] copyByteRange(byte[] list, int from, int to) {
        byte[] copy = new byte[checkedLength(from, to)];
        System.arraycopy(list, from, copy, 0, Math.min(list.length - from, copy.length));
        return copy;
    }

    /**
     * Reads a value coded in up to three fields, where an all-ones field means the next field is
     * added too. With widths 5, 8 and 16: a first field of 7 returns 7; 31 then 10 returns 41; 31,
     * 255 and then 1000 returns 1286. Returns -1 whenever fewer bits remain than the next field
     * needs, leaving the reader after the fields already consumed.
     */
    public static int readExtendedBits(BitReader bitReader, int segment1Bits, int segment2Bits, int segment3Bits) {
        // Each width must be at most 31 so that 1 << width stays a positive int.
        AppUtils2.checkState(Math.max(Math.max(segment1Bits, segment2Bits), segment3Bits) <= 31);
        int segment1Value = (1 << segment1Bits) - 1;
        int segment2Value = (1 << segment2Bits) - 1;
        // Passes the largest possible total through AtomicHelper.checkedAdd to check that it fits
        // an int; the returned sum itself is not kept.
        AtomicHelper.checkedAdd(AtomicHelper.checkedAdd(segment1Value, segment2Value), 1 << segment3Bits);
        if (bitReader.bitsLeft() < segment1Bits) {
            return -1;
        } else {
            int seg1 = bitReader.readBits(segment1Bits);
            if (seg1 == segment1Value) {
                if (bitReader.bitsLeft() < segment2Bits) {
                    return -1;
                }

                int seg2 = bitReader.readBits(segment2Bits);
                seg1 += seg2;
                if (seg2 == segment2Value) {
                    if (bitReader.bitsLeft() < segment3Bits) {
                        return -1;
                    } else {
                        int seg3 = bitReader.readBits(segment3Bits);
                        seg1 += seg3;
                    }
                }
            }

            return seg1;
        }
    }

    /**
     * Copies the non-null, non-empty strings in order; a null list gives an empty list, so callers
     * never receive null.
     */
    public static ArrayList<String> nonEmptyStrings(ArrayList<String> list) {
        ArrayList<String> rs = new ArrayList<>();

        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String string = list.get(i);
                if (string != null && string.length() > 0) {
                    rs.add(string);
                }
            }
        }

        return rs;
    }

    /**
     * Builds an authorization request for a single Drive file scope. A null or blank email leaves
     * the account unset; includeResourceParameter adds extras keyed through StringUtil.keyFor, and
     * includeAdditiveBatching matters only when includeResourceParameter is true.
     */
    public static AuthorizationRequest buildAuthorizationRequest(String accountEmail, boolean includeResourceParameter, boolean includeAdditiveBatching) {
        List<Scope> scopes = Collections.singletonList(new Scope("https://www.googleapis.com/auth/drive.file"));
        // The scope list is the one-element list built just above, so this check passes here.
        boolean requestedParts = scopes != null && !scopes.isEmpty();
        MediaUtil.checkCondition("requestedScopes cannot be null or empty", requestedParts);
        Account account = accountEmail != null && !accountEmail.trim().isEmpty() ? getGoogleAccount(accountEmail) : null;
        Bundle extraParams = null;
        // Encodes the two flags as 0 (no resource parameter), 1 (resource parameter only) or 3
        // (both); only the value 3 is tested below.
        int selectedResourceId = includeResourceParameter ? includeAdditiveBatching ? 3 : 1 : 0;
        if (includeResourceParameter) {
            ErrorMessagesB.requireNonNull("Resource parameter cannot be null", 6);
            extraParams = new Bundle();
            // The extras are stored as the string "true", key 3 only with additive batching.
            // Without the resource parameter the extras bundle stays null.
            extraParams.putString(StringUtil.keyFor(6), "true");
            if (selectedResourceId == 3) {
                ErrorMessagesB.requireNonNull("Resource parameter cannot be null", 3);
                extraParams.putString(StringUtil.keyFor(3), "true");
            }
        }

        // play-services-auth 21.4 builds the request only through its builder, which has no
        // selected-resource id; the extras become its resource parameters (codes 1 to 6).
        AuthorizationRequest.Builder builder = AuthorizationRequest.builder().setRequestedScopes(scopes);
        if (account != null) {
            builder.setAccount(account);
        }
        if (extraParams != null) {
            // Each ResourceParameter constant maps to the key code of its ordinal plus one and is
            // added only when that key was stored, so with additive batching both codes 6 and 3
            // produce a parameter carrying the string value.
            for (AuthorizationRequest.ResourceParameter parameter : AuthorizationRequest.ResourceParameter.values()) {
                String key = StringUtil.keyFor(parameter.ordinal() + 1);
                if (extraParams.containsKey(key)) {
                    builder.addResourceParameter(parameter, extraParams.getString(key));
                }
            }
        }
        return builder.build();
    }

    /**
     * Inflates the layout without a parent, stacks any listed row that is too wide, and places it
     * in a ThemeDialogDefault dialog whose content width is dialogMaxWidth. Returns null when the
     * context is null, inflation fails or the dialog cannot be created, for example because the
     * activity is finishing.
     */
    public static AlertDialogWrapper inflateDialog(Context context, int layoutResId, int titleResId, int[] rowLayoutIds) {
        if (context == null) {
            return null;
        }
        View view;
        try {
            // With a null root the inflated view has no LayoutParams from a parent;
            // rootLayoutParams supplies them at setContentView.
            view = LayoutInflater.from(context).inflate(layoutResId, null);
        } catch (Exception e) {
            return null;
        }

        // Target width is min(dialog_max_width, display width minus diff_for_dialog_and_window),
        // at least 1.
        int targetWidth = dialogMaxWidth(context, R.dimen.dialog_max_width);
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (rowLayoutIds.length > 0) {
            for (int rowId : rowLayoutIds) {
                if (view != null && targetWidth > 0) {
                    View row = view.findViewById(rowId);
                    if (row != null && row instanceof LinearLayout) {
                        try {
                            // Measured without constraints, the row reports the width its children
                            // want side by side; a row wider than the dialog, say 720 px against
                            // 600 px, is switched to a vertical stack so nothing is clipped.
                            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            int rowWidth = row.getMeasuredWidth();
                            if (rowWidth > targetWidth) {
                                ((LinearLayout) row).setOrientation(LinearLayout.VERTICAL);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }

        // Stays empty if the title resource is missing, so the dialog still opens with a blank
        // title.
        String title = "";
        try {
            title = context.getString(titleResId);
        } catch (Exception ignored) {
        }

        AlertDialogWrapper dialog = createThemedDialog(context, R.style.ThemeDialogDefault);

        if (dialog != null) {
            try {
                dialog.setContentView(view, rootLayoutParams);
            } catch (Exception ignored) {
            }

            setDialogTitle(context, dialog, title);
            // createThemedDialog already registered the dialog; this repeats the registration
            // after content and title are set.
            registerDialogWithActivity(context, dialog);
            return dialog;
        } else {
            return null;
        }
    }

    /**
     * Returns the pixel width a dialog should use: the widthDimenId dimension capped by the
     * current window width minus diff_for_dialog_and_window, and at least 1. When the window
     * cannot be measured the result is dialogMaxWidth; when dialog or context is null it is
     * WRAP_CONTENT (-2), which the positive-width checks in callers skip.
     */
    public static int computeDialogWidth(int widthDimenId, Dialog dialog, Context context) {
        if (dialog != null && context != null) {
            // Resources come from the activity wrapped in the context when there is one, so its
            // configuration drives the dimensions.
            Context resourceContext = unwrapActivity(context);

            if (resourceContext == null)
                resourceContext = context;

            int candidate = dialogMaxWidth(resourceContext, widthDimenId);

            // Width and height both come from the activity window's decor view; either stays 0 if
            // it has not been laid out.
            View decorView = getDialogDecorView(dialog, context);
            int decorWidth = 0;
            if (decorView != null) {
                try {
                    decorWidth = decorView.getWidth();
                } catch (Exception e) {
                    decorWidth = 0;
                }
            }

            View heightDecorView = getDialogDecorView(dialog, context);
            int decorHeight = 0;
            if (heightDecorView != null) {
                try {
                    decorHeight = heightDecorView.getHeight();
                } catch (Exception e) {
                    decorHeight = 0;
                }
            }

            int displayWidth = 0;
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                displayWidth = dm != null ? dm.widthPixels : 0;
            } catch (Exception e) {
                displayWidth = 0;
            }

            // Orientation values follow Configuration: 2 is landscape, 1 is portrait.
            int orientation = getScreenOrientation(context);
            boolean useDisplayWidth = false;
            // The decor size is replaced by the display width when it disagrees with the
            // orientation: a landscape configuration whose decor is portrait-shaped and narrower
            // than the display (e.g. a 1080x1920 decor on a 1920 px display), a portrait
            // configuration whose decor is wider than tall, or a decor with no width yet.
            if (orientation == 2 && displayWidth > decorWidth && decorWidth > 0 && decorHeight > 0 && decorWidth <= decorHeight) {
                useDisplayWidth = true;
            } else if (orientation == 1 && displayWidth > 0 && decorWidth > decorHeight) {
                useDisplayWidth = true;
            } else if (decorWidth <= 0) {
                useDisplayWidth = true;
            }

            if (useDisplayWidth) {
                decorWidth = displayWidth;
            }

            if (decorWidth > 0) {
                try {
                    int diff = resourceContext.getResources().getDimensionPixelSize(R.dimen.diff_for_dialog_and_window);
                    int maxWidth = resourceContext.getResources().getDimensionPixelSize(widthDimenId);
                    // Example: a 1080 px decor, 48 px diff and 560 px maximum give min(560, 1032)
                    // = 560; a 500 px decor gives 452. If a dimension lookup throws, candidate
                    // keeps the dialogMaxWidth value.
                    candidate = Math.max(1, Math.min(maxWidth, decorWidth - Math.max(0, diff)));
                } catch (Exception e) {
                }
            }

            return candidate;
        } else {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Converts a key object into a PrivateKeyInfo by testing its runtime type against each
     * supported key class in turn; the first match wins. Each branch builds an algorithm
     * identifier, mostly from a KeyEncoder table keyed by the key's parameters, copies the key
     * material into an octet wrapper or a structure, and passes attributes and, for some types,
     * public key bytes along. An unrecognised type goes to KeyErrors.unsupported, and the
     * XmssPrivateKey and XmssMtPrivateKey branches return null after reporting an encoding
     * failure.
     */
    public static PrivateKeyInfo toPrivateKeyInfo(BaseRequest data, ASN1Set attributes) throws IOException {
        if (data instanceof PrivateKeyContainer) {
            PrivateKeyContainer params = (PrivateKeyContainer) data;
            // This branch uses the fixed root OID with parameters derived from the key type and
            // passes no attributes, unlike most other branches.
            ObjectIdentifier algorithmOid = OidRegistry.rootOid;
            AlgorithmId keyAlgorithm = KeyEncoder.algorithmIdFor(params.keyType);
            KeyPairEntry arguments = new KeyPairEntry(keyAlgorithm);
            AlgorithmId algoIdentifier = new AlgorithmId(algorithmOid, arguments);
            byte[] key = cloneBytes(params.keyBytes);
            ByteArrayBox2 privateKey = new ByteArrayBox2(key);
            return new PrivateKeyInfo(algoIdentifier, privateKey, null, null);
        }
        if (data instanceof ShortKeyParams) {
            ShortKeyParams info = (ShortKeyParams) data;
            ObjectIdentifier algorithmOid = OidRegistry.shortKeyOid;
            AlgorithmId algoIdentifier = new AlgorithmId(algorithmOid);
            // Each short is written low byte first, so 0x1234 becomes 0x34, 0x12 and the encoding
            // is twice the element count long; attributes are not passed for this type either.
            short[] source = info.values;
            short[] values = source == null ? null : (short[]) source.clone();
            byte[] keyEnc = new byte[values.length * 2];
            for (int i = 0; i != values.length; i++) {
                short value = values[i];
                keyEnc[i * 2] = (byte) value;
                keyEnc[i * 2 + 1] = (byte) (value >>> 8);
            }
            ByteArrayBox2 privKey = new ByteArrayBox2(keyEnc);
            return new PrivateKeyInfo(algoIdentifier, privKey, null, null);
        }
        if (data instanceof XmssPrivateKey) {
            XmssPrivateKey xmssKey = (XmssPrivateKey) data;
            ByteArrayOutputStream privateOs = new ByteArrayOutputStream();
            // Private and public encodings both start with the same four bytes 00 00 00 01 before
            // the key's own encoding.
            privateOs.write(0);
            privateOs.write(0);
            privateOs.write(0);
            privateOs.write(1);
            try {
                privateOs.write(xmssKey.getEncoded());
            } catch (Exception e) {
                ErrorReporter.report(e.getMessage(), e);
                return null;
            }
            byte[] xmssEnc = privateOs.toByteArray();
            ByteArrayOutputStream publicOs = new ByteArrayOutputStream();
            publicOs.write(0);
            publicOs.write(0);
            publicOs.write(0);
            publicOs.write(1);
            XmssPublicKey pk = xmssKey.getPublicKey();
            try {
                publicOs.write(pk.toByteArray());
            } catch (Exception e) {
                ErrorReporter.report(e.getMessage(), e);
                return null;
            }
            byte[] xmssPubEnc = publicOs.toByteArray();
            ObjectIdentifier algorithmOid = XmssOids.keyOid;
            AlgorithmId algoIdentifier = new AlgorithmId(algorithmOid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(xmssEnc);
            return new PrivateKeyInfo(algoIdentifier, privateKey, attributes, xmssPubEnc);
        }
        if (data instanceof XmssMtPrivateKey) {
            XmssMtPrivateKey xmssMtKey = (XmssMtPrivateKey) data;
            int levels = xmssMtKey.levels;
            ByteArrayOutputStream privateOs = new ByteArrayOutputStream();
            // The level count is prefixed big-endian to both the private and the public encoding,
            // so 2 levels gives 00 00 00 02.
            byte b0 = (byte) (levels >>> 24);
            privateOs.write(b0);
            byte b1 = (byte) (levels >>> 16);
            privateOs.write(b1);
            byte b2 = (byte) (levels >>> 8);
            privateOs.write(b2);
            byte b3 = (byte) levels;
            privateOs.write(b3);
            try {
                privateOs.write(xmssMtKey.getEncoded());
            } catch (Exception e) {
                ErrorReporter.report(e.getMessage(), e);
                return null;
            }
            byte[] xmssMtEnc = privateOs.toByteArray();
            ByteArrayOutputStream publicOs = new ByteArrayOutputStream();
            publicOs.write(b0);
            publicOs.write(b1);
            publicOs.write(b2);
            publicOs.write(b3);
            XmssPublicKey pk = xmssMtKey.getKeys().publicKey;
            try {
                publicOs.write(pk.toByteArray());
            } catch (Exception e) {
                ErrorReporter.report(e.getMessage(), e);
                return null;
            }
            byte[] xmssMtPubEnc = publicOs.toByteArray();
            ObjectIdentifier algorithmOid = XmssOids.keyOid;
            AlgorithmId algoIdentifier = new AlgorithmId(algorithmOid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(xmssMtEnc);
            return new PrivateKeyInfo(algoIdentifier, privateKey, attributes, xmssMtPubEnc);
        }
        if (data instanceof PqcPrivateKey) {
            PqcPrivateKey pqcKey = (PqcPrivateKey) data;
            ValuePair publicValues = pqcKey.publicValues;
            byte[] second = (byte[]) publicValues.second;
            byte[] first = (byte[]) publicValues.first;
            EnumKey category = (EnumKey) pqcKey.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.pqcOids.get(category);
            AlgorithmId algID = new AlgorithmId(oid);
            // The private encoding is private first, private second, public first, public second
            // in that order; the public key is the two public parts alone.
            byte[][] values = new byte[4][];
            ValuePair privateValues = pqcKey.privateValues;
            values[0] = (byte[]) privateValues.first;
            values[1] = (byte[]) privateValues.second;
            values[2] = first;
            values[3] = second;
            byte[] finalEnc = concatAll(values);
            ByteArrayBox2 privateKey = new ByteArrayBox2(finalEnc);
            byte[] publicKey = concatBytes(first, second);
            return new PrivateKeyInfo(algID, privateKey, attributes, publicKey);
        }
        if (data instanceof KeyTemplatePrivateKey) {
            KeyTemplatePrivateKey templateKey = (KeyTemplatePrivateKey) data;
            KeyTemplates templateParameters = (KeyTemplates) templateKey.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.keyTemplateOids.get(templateParameters);
            AlgorithmId algID = new AlgorithmId(oid);
            byte[][] values = new byte[4][];
            ValuePair leadingParts = templateKey.leadingParts;
            values[0] = (byte[]) leadingParts.first;
            values[1] = (byte[]) leadingParts.second;
            ValuePair trailingParts = templateKey.trailingParts;
            values[2] = (byte[]) trailingParts.first;
            values[3] = (byte[]) trailingParts.second;
            byte[] finalEnc = concatAll(values);
            return new PrivateKeyInfo(algID, new ByteArrayBox2(finalEnc), attributes, null);
        }
        // Most remaining branches share this shape: clone the key bytes, look the parameters up in
        // that type's OID table, and wrap the bytes with the attributes and no separate public
        // key.
        if (data instanceof SimplePrivateKey) {
            SimplePrivateKey simpleKey = (SimplePrivateKey) data;
            byte[] keyData = cloneBytes(simpleKey.keyData);
            SimpleKeyType simpleParams = (SimpleKeyType) simpleKey.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.simpleKeyOids.get(simpleParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(keyData);
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof RawKeyWrapper) {
            RawKeyWrapper rawKey = (RawKeyWrapper) data;
            RawKeyType rawParams = (RawKeyType) rawKey.parameters;
            byte[] keyData = rawKey.keyData;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.rawKeyOids.get(rawParams);
            AlgorithmId algID = new AlgorithmId(oid);
            // The public key travels inside the structure as a CMCEPublicKey object instead of as
            // separate public bytes.
            CMCEPublicKey publicKey = new CMCEPublicKey(rawKey.getPublicKeyBytes());
            // The private key bytes are split into fixed-size segments around a parameter-dependent block.
            byte[] leading = copyByteRange(keyData, 0, 32);
            byte[] header = copyByteRange(keyData, 32, 40);
            // Example with dimension 100 and a 312-byte key: leading 0..32, header 32..40, vector
            // 40..240, body 240..280, trailing 280..312. A key shorter than dimension * 2 + 72
            // bytes makes the body range negative and copyByteRange throws
            // IllegalArgumentException.
            byte[] vector = copyByteRange(keyData, 40, rawParams.dimension * 2 + 40);
            byte[] body = copyByteRange(keyData, rawParams.dimension * 2 + 40, keyData.length - 32);
            byte[] trailing = copyByteRange(keyData, keyData.length - 32, keyData.length);
            SegmentedPrivateKeyStructure structure = new SegmentedPrivateKeyStructure();
            structure.version = 0;
            structure.leadingBlock = cloneBytes(leading);
            structure.headerBlock = cloneBytes(header);
            structure.vectorBlock = cloneBytes(vector);
            structure.bodyBlock = cloneBytes(body);
            structure.trailingBlock = cloneBytes(trailing);
            structure.publicKey = publicKey;
            return new PrivateKeyInfo(algID, structure, attributes, null);
        }
        if (data instanceof TreePrivateKey) {
            TreePrivateKey treeKey = (TreePrivateKey) data;
            TreeKeyParameters keyParameters = treeKey.keyParameters;
            int height = keyParameters.height;
            TreeOidCode oidCode = keyParameters.oidCode;
            // A non-zero OID code selects the compact form: the code as four big-endian bytes
            // followed by the key's encoding, under a fixed OID.
            if ((oidCode != null ? oidCode.value : 0) != 0) {
                int code = oidCode != null ? oidCode.value : 0;
                byte[] codeBytes = new byte[4];
                writeIntBigEndian(codeBytes, code, 0);
                byte[] encoded = concatBytes(codeBytes, treeKey.getEncoded());
                ObjectIdentifier oid = TreeOids.treeKeyOid;
                AlgorithmId algID = new AlgorithmId(oid);
                ByteArrayBox2 privateKey = new ByteArrayBox2(encoded);
                return new PrivateKeyInfo(algID, privateKey, attributes, null);
            }
            ObjectIdentifier paramsOid = OidRegistry.treeParamsOid;
            AlgorithmId digestId = KeyEncoder.digestAlgorithmIdFor(treeKey.digestParameters);
            XMSSKeyParams paramsStructure = new XMSSKeyParams(height, digestId);
            AlgorithmId algID = new AlgorithmId(paramsOid, paramsStructure);
            // In the parameterised form the encoding is parsed: the first four bytes precede the
            // parts and supply the index through MiscUtils.readBigEndianLong, then come four parts
            // of nodeSize bytes each, and everything after them is the serialized BDS state.
            byte[] encoded = treeKey.getEncoded();
            int nodeSize = keyParameters.nodeSize;
            int index = (int) MiscUtils.readBigEndianLong(encoded, 4);
            // Only an index that MiscUtils.fitsInBits accepts for this height is encoded;
            // otherwise Log2.fail is called and null is returned.
            if (MiscUtils.fitsInBits(height, index)) {
                byte[] part1 = MiscUtils.copyRange(encoded, 4, nodeSize);
                int offset = 4 + nodeSize;
                byte[] part2 = MiscUtils.copyRange(encoded, offset, nodeSize);
                offset += nodeSize;
                byte[] part3 = MiscUtils.copyRange(encoded, offset, nodeSize);
                offset += nodeSize;
                byte[] part4 = MiscUtils.copyRange(encoded, offset, nodeSize);
                offset += nodeSize;
                byte[] stateBytes = MiscUtils.copyRange(encoded, offset, encoded.length - offset);
                BdsState state;
                try {
                    state = (BdsState) MiscUtils.deserializeAs(stateBytes, BdsState.class);
                } catch (ClassNotFoundException e) {
                    throw ActivityUtils.wrapException(e, "cannot parse BDS: " + e.getMessage());
                }
                int stateIndex = state.index;
                // When the state's index equals 2^height - 1 (1023 for height 10), the constructor
                // without the explicit state index is used.
                XMSSPrivateKey structure = stateIndex != (1 << height) - 1
                        ? new XMSSPrivateKey(index, part1, part2, part3, part4, stateBytes, stateIndex)
                        : new XMSSPrivateKey(index, part1, part2, part3, part4, stateBytes);
                return new PrivateKeyInfo(algID, structure, attributes, null);
            }
            Log2.fail("index out of bounds");
            return null;
        }
        if (data instanceof MultiTreePrivateKey) {
            MultiTreePrivateKey multiTreeKey = (MultiTreePrivateKey) data;
            MultiTreeKeyParameters keyParameters = multiTreeKey.keyParameters;
            int height = keyParameters.height;
            MultiTreeOidCode oidCode = keyParameters.oidCode;
            if ((oidCode != null ? oidCode.value : 0) != 0) {
                int code = oidCode != null ? oidCode.value : 0;
                byte[] codeBytes = new byte[4];
                writeIntBigEndian(codeBytes, code, 0);
                byte[] encoded = concatBytes(codeBytes, multiTreeKey.getEncoded());
                ObjectIdentifier oid = TreeOids.multiTreeKeyOid;
                AlgorithmId algID = new AlgorithmId(oid);
                ByteArrayBox2 privateKey = new ByteArrayBox2(encoded);
                return new PrivateKeyInfo(algID, privateKey, attributes, null);
            }
            ObjectIdentifier paramsOid = OidRegistry.multiTreeParamsOid;
            int layers = keyParameters.layers;
            AlgorithmId digestId = KeyEncoder.digestAlgorithmIdFor(multiTreeKey.digestParameters);
            XMSSMTKeyParams paramsStructure = new XMSSMTKeyParams(height, layers, digestId);
            AlgorithmId algID = new AlgorithmId(paramsOid, paramsStructure);
            byte[] encoded = multiTreeKey.getEncoded();
            int nodeSize = keyParameters.treeParameters.nodeSize;
            // The index field is height / 8 rounded up: height 20 gives 3 bytes, height 60 gives
            // 8, and the first part starts right after it.
            int indexSize = (height + 7) / 8;
            // The value passes through an int cast before widening to long, so only its low 32
            // bits survive.
            long index = (int) MiscUtils.readBigEndianLong(encoded, indexSize);
            if (MiscUtils.fitsInBits(height, index)) {
                byte[] part1 = MiscUtils.copyRange(encoded, indexSize, nodeSize);
                int offset = indexSize + nodeSize;
                byte[] part2 = MiscUtils.copyRange(encoded, offset, nodeSize);
                offset += nodeSize;
                byte[] part3 = MiscUtils.copyRange(encoded, offset, nodeSize);
                offset += nodeSize;
                byte[] part4 = MiscUtils.copyRange(encoded, offset, nodeSize);
                offset += nodeSize;
                byte[] stateBytes = MiscUtils.copyRange(encoded, offset, encoded.length - offset);
                BdsStateMap stateMap;
                try {
                    stateMap = (BdsStateMap) MiscUtils.deserializeAs(stateBytes, BdsStateMap.class);
                } catch (ClassNotFoundException e) {
                    throw ActivityUtils.wrapException(e, "cannot parse BDSStateMap: " + e.getMessage());
                }
                long maxIndex = stateMap.maxIndex;
                // Same choice as the single-tree branch, compared as long: 2^20 - 1 = 1048575 for
                // height 20.
                XMSSMTPrivateKey structure = maxIndex != (1L << height) - 1L
                        ? new XMSSMTPrivateKey(index, part1, part2, part3, part4, stateBytes, maxIndex)
                        : new XMSSMTPrivateKey(index, part1, part2, part3, part4, stateBytes);
                return new PrivateKeyInfo(algID, structure, attributes, null);
            }
            Log2.fail("index out of bounds");
            return null;
        }
        if (data instanceof CompactPrivateKey) {
            CompactPrivateKey key = (CompactPrivateKey) data;
            byte[] keyData = cloneBytes(key.keyData);
            CompactKeyParameters keyParams = (CompactKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.compactKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(keyData);
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof DensePrivateKey) {
            DensePrivateKey key = (DensePrivateKey) data;
            byte[] keyData = cloneBytes(key.keyData);
            DenseKeyParameters keyParams = (DenseKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.denseKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(keyData);
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof FlatPrivateKey) {
            FlatPrivateKey key = (FlatPrivateKey) data;
            byte[] keyData = cloneBytes(key.keyData);
            FlatKeyParameters keyParams = (FlatKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.flatKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(keyData);
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof StructuredPrivateKey) {
            StructuredPrivateKey key = (StructuredPrivateKey) data;
            StructuredKeyParameters keyParams = (StructuredKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.structuredKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            byte[] publicBytes = key.getPublicKeyBytes();
            FalconPublicKey publicKey = new FalconPublicKey(publicBytes);
            // The three parts are cloned and placed with a FalconPublicKey object and version 0
            // inside one structure.
            byte[] firstPart = cloneBytes(key.firstPart);
            byte[] secondPart = cloneBytes(key.secondPart);
            byte[] thirdPart = cloneBytes(key.thirdPart);
            StructuredPrivateKeyStructure structure = new StructuredPrivateKeyStructure();
            structure.version = 0;
            structure.firstPart = firstPart;
            structure.secondPart = secondPart;
            structure.thirdPart = thirdPart;
            structure.publicKey = publicKey;
            return new PrivateKeyInfo(algID, structure, attributes, null);
        }
        if (data instanceof SeedFormatPrivateKey) {
            SeedFormatPrivateKey key = (SeedFormatPrivateKey) data;
            byte[] seed = key.seed;
            SeedFormatKeyParameters keyParams = (SeedFormatKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.seedFormatKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            int format = key.format;
            // Format 1 stores only the seed in a tagged value, format 2 only the full encoding,
            // and any other format a sequence of seed then encoding.
            if (format == 1) {
                ByteArrayBox2 seedBox = new ByteArrayBox2(cloneBytes(seed));
                TaggedValue tagged = new TaggedValue(2, 128, 0, seedBox);
                return new PrivateKeyInfo(algID, tagged, attributes, null);
            }
            if (format == 2) {
                ByteArrayBox2 encodedBox = new ByteArrayBox2(key.getEncoded());
                return new PrivateKeyInfo(algID, encodedBox, attributes, null);
            }
            byte[] seedCopy = cloneBytes(seed);
            byte[] encoded = key.getEncoded();
            ByteArrayBox2 seedBox = new ByteArrayBox2(seedCopy);
            ByteArrayBox2 encodedBox = new ByteArrayBox2(encoded);
            ValueSequence sequence = new ValueSequence(seedBox, encodedBox);
            return new PrivateKeyInfo(algID, sequence, attributes, null);
        }
        if (data instanceof FourPartPrivateKey) {
            FourPartPrivateKey key = (FourPartPrivateKey) data;
            ValueVector vector = new ValueVector();
            vector.add(new ByteArrayBox2(cloneBytes(key.firstPart)));
            vector.add(new ByteArrayBox2(cloneBytes(key.secondPart)));
            vector.add(new ByteArrayBox2(cloneBytes(key.thirdPart)));
            vector.add(new ByteArrayBox2(cloneBytes(key.fourthPart)));
            FourPartKeyParameters keyParams = (FourPartKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.fourPartKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ValueSequence sequence = new ValueSequence(vector);
            sequence.cachedLength = -1;
            return new PrivateKeyInfo(algID, sequence, attributes, null);
        }
        if (data instanceof FivePartPrivateKey) {
            FivePartPrivateKey key = (FivePartPrivateKey) data;
            ValueVector vector = new ValueVector();
            vector.add(new ByteArrayBox2(cloneBytes(key.firstPart)));
            vector.add(new ByteArrayBox2(cloneBytes(key.secondPart)));
            vector.add(new ByteArrayBox2(cloneBytes(key.thirdPart)));
            vector.add(new ByteArrayBox2(cloneBytes(key.fourthPart)));
            vector.add(new ByteArrayBox2(cloneBytes(key.fifthPart)));
            FivePartKeyParameters keyParams = (FivePartKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.fivePartKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ValueSequence sequence = new ValueSequence(vector);
            sequence.cachedLength = -1;
            return new PrivateKeyInfo(algID, sequence, attributes, null);
        }
        if (data instanceof SeedFormatSigningKey) {
            SeedFormatSigningKey key = (SeedFormatSigningKey) data;
            byte[] seed = key.seed;
            SeedFormatSigningKeyParameters keyParams = (SeedFormatSigningKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.seedFormatSigningKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            int format = key.format;
            if (format == 1) {
                ByteArrayBox2 seedBox = new ByteArrayBox2(cloneBytes(seed));
                TaggedValue tagged = new TaggedValue(2, 128, 0, seedBox);
                return new PrivateKeyInfo(algID, tagged, attributes, null);
            }
            if (format == 2) {
                ByteArrayBox2 encodedBox = new ByteArrayBox2(key.getEncoded());
                return new PrivateKeyInfo(algID, encodedBox, attributes, null);
            }
            byte[] seedCopy = cloneBytes(seed);
            byte[] encoded = key.getEncoded();
            ByteArrayBox2 seedBox = new ByteArrayBox2(seedCopy);
            ByteArrayBox2 encodedBox = new ByteArrayBox2(encoded);
            ValueSequence sequence = new ValueSequence(seedBox, encodedBox);
            return new PrivateKeyInfo(algID, sequence, attributes, null);
        }
        if (data instanceof SixPartPrivateKey) {
            SixPartPrivateKey key = (SixPartPrivateKey) data;
            SixPartKeyParameters keyParams = (SixPartKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.sixPartKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            byte[] firstPart = key.firstPart;
            byte[] publicPart = key.publicPart;
            byte[] firstCopy = cloneBytes(firstPart);
            byte[] publicCopy = cloneBytes(publicPart);
            // The private encoding joins all six parts in order; the public key is a copy of the
            // first part followed by the public part.
            byte[] finalEnc = concatAll(new byte[][]{key.firstPart, key.secondPart, key.thirdPart, key.fourthPart,
                    key.fifthPart, key.sixthPart});
            ByteArrayBox2 privateKey = new ByteArrayBox2(finalEnc);
            byte[] publicKey = concatBytes(firstCopy, publicCopy);
            return new PrivateKeyInfo(algID, privateKey, attributes, publicKey);
        }
        if (data instanceof SelfEncodedPrivateKey) {
            SelfEncodedPrivateKey key = (SelfEncodedPrivateKey) data;
            SelfEncodedKeyParameters keyParams = (SelfEncodedKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.selfEncodedKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(key.getEncoded());
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof OctetPrivateKey) {
            OctetPrivateKey key = (OctetPrivateKey) data;
            OctetKeyParameters keyParams = (OctetKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.octetKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(cloneBytes(key.keyData));
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof PolynomialPrivateKey) {
            PolynomialPrivateKey key = (PolynomialPrivateKey) data;
            PolynomialKeyParameters keyParams = (PolynomialKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.polynomialKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            byte[] prefix = key.prefix;
            byte[] publicBytes = key.publicBytes;
            int variant = keyParams.variant;
            // Variant 3 encodes public bytes then prefix; every other variant encodes prefix, four
            // packed vectors, seven packed tables each with its own boolean flag, and suffix, in
            // that order.
            byte[] encoded = variant == 3 ? concatBytes(publicBytes, prefix)
                    : concatBytes(variant == 3 ? concatBytes(publicBytes, prefix)
                    : concatBytes(concatBytes(concatBytes(concatBytes(concatBytes(concatBytes(concatBytes(concatBytes(concatBytes(concatBytes(concatBytes(prefix,
                    NameUtils.packVector(key.firstVector)), NameUtils.packVector(key.secondVector)),
                    NameUtils.packVector(key.thirdVector)), NameUtils.packVector(key.fourthVector)),
                    NameUtils.packTable(key.firstTable, true)), NameUtils.packTable(key.secondTable, false)),
                    NameUtils.packTable(key.thirdTable, true)), NameUtils.packTable(key.fourthTable, false)),
                    NameUtils.packTable(key.fifthTable, false)), NameUtils.packTable(key.sixthTable, true)),
                    NameUtils.packTable(key.seventhTable, false)), key.suffix);
            ByteArrayBox2 privateKey = new ByteArrayBox2(encoded);
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof ByteStringPrivateKey) {
            ByteStringPrivateKey key = (ByteStringPrivateKey) data;
            ByteStringKeyParameters keyParams = (ByteStringKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.byteStringKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(cloneBytes(key.keyData));
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof ReorderedPrivateKey) {
            ReorderedPrivateKey key = (ReorderedPrivateKey) data;
            ReorderedKeyParameters keyParams = key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.reorderedKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(cloneBytes(key.keyData));
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof OpaquePrivateKey) {
            OpaquePrivateKey key = (OpaquePrivateKey) data;
            OpaqueKeyParameters keyParams = (OpaqueKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.opaqueKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(cloneBytes(key.keyData));
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof PlainPrivateKey) {
            PlainPrivateKey key = (PlainPrivateKey) data;
            PlainKeyParameters keyParams = (PlainKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.plainKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(cloneBytes(key.keyData));
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof BasicPrivateKey) {
            BasicPrivateKey key = (BasicPrivateKey) data;
            BasicKeyParameters keyParams = key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.basicKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(cloneBytes(key.keyData));
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof BinaryPrivateKey) {
            BinaryPrivateKey key = (BinaryPrivateKey) data;
            BinaryKeyParameters keyParams = (BinaryKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.binaryKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(cloneBytes(key.keyData));
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof AlternatePrivateKey) {
            AlternatePrivateKey key = (AlternatePrivateKey) data;
            AlternateKeyParameters keyParams = key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.alternateKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(cloneBytes(key.keyData));
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof SerialPrivateKey) {
            SerialPrivateKey key = (SerialPrivateKey) data;
            SerialKeyParameters keyParams = (SerialKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.serialKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(cloneBytes(key.keyData));
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof StoredPrivateKey) {
            StoredPrivateKey key = (StoredPrivateKey) data;
            StoredKeyParameters keyParams = (StoredKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.storedKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            ByteArrayBox2 privateKey = new ByteArrayBox2(cloneBytes(key.keyData));
            return new PrivateKeyInfo(algID, privateKey, attributes, null);
        }
        if (data instanceof UnwrappedPrivateKey) {
            UnwrappedPrivateKey key = (UnwrappedPrivateKey) data;
            UnwrappedKeyParameters keyParams = (UnwrappedKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.unwrappedKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            byte[] keyData = cloneBytes(key.keyData);
            return new PrivateKeyInfo(algID, new ByteArrayBox2(keyData), attributes, null);
        }
        if (data instanceof DirectPrivateKey) {
            DirectPrivateKey key = (DirectPrivateKey) data;
            DirectKeyParameters keyParams = (DirectKeyParameters) key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.directKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            byte[] keyData = cloneBytes(key.keyData);
            return new PrivateKeyInfo(algID, new ByteArrayBox2(keyData), attributes, null);
        }
        if (data instanceof EncodablePrivateKey) {
            EncodablePrivateKey key = (EncodablePrivateKey) data;
            EncodableKeyParameters keyParams = key.parameters;
            ObjectIdentifier oid = (ObjectIdentifier) KeyEncoder.encodableKeyOids.get(keyParams);
            AlgorithmId algID = new AlgorithmId(oid);
            byte[] encoded = key.getEncoded();
            return new PrivateKeyInfo(algID, new ByteArrayBox2(encoded), attributes, null);
        }

        // Reached only when no branch matched; the caller gets null when KeyErrors.unsupported
        // returns.
        KeyErrors.unsupported("key parameters not recognized");
        return null;
    }

    /**
     * Gives an EditText 9 dp top and bottom padding, a 40 dp minimum height and vertical centering
     * while keeping its start and end padding; other views are ignored.
     */
    public static void applyEditTextStyle(View view) {
        if (!(view instanceof EditText)) {
            return;
        }

        int verticalPadding = dpToPx(view, 9);
        int minimumHeight = dpToPx(view, 40);
        view.setMinimumHeight(minimumHeight);
        view.setPadding(view.getPaddingStart(), verticalPadding, view.getPaddingEnd(), verticalPadding);
        ((EditText) view).setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Creates a themed dialog, sets the layout and title, and on screens whose smallest width is
     * 600 dp or more (outside TV mode) indents the title a further 5 dp. Returns null only when
     * the dialog itself cannot be created; a failing setContentView still returns the dialog.
     */
    public static AlertDialogWrapper createTitledDialog(int contentView, Context context, String title) {
        AlertDialogWrapper ad = createThemedDialog(context, R.style.ThemeDialogDefault);
        if (ad == null) {
            return null;
        }
        try {
            ad.setContentView(contentView);
        } catch (Exception ignored) {
        }
        setDialogTitle(context, ad, title);
        if (!isTvMode(context) && getSmallestScreenWidthDp(context) >= 600) {
            try {
                View titleView = ad.findViewById(android.R.id.title);
                if (titleView != null) {
                    int extra = (int) AppUtils.dpToPx(context.getResources(), 5f);
                    titleView.setPaddingRelative(titleView.getPaddingStart() + extra,
                            titleView.getPaddingTop(),
                            titleView.getPaddingEnd(),
                            titleView.getPaddingBottom());
                }
            } catch (Exception ignored) {
            }
        }
        registerDialogWithActivity(context, ad);
        return ad;
    }

    /**
     * Rethrows only Errors; exceptions and null fall through so the caller can handle them.
     */
    public static void rethrowIfError(Throwable throwable) {
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
    }

    /**
     * Like createTitledDialog but hides the title view with GONE so it takes no space, and applies
     * no title styling.
     */
    public static AlertDialogWrapper createDialogWithoutTitle(Context context, int contentLayoutId) {
        AlertDialogWrapper ad = createThemedDialog(context, R.style.ThemeDialogDefault);
        if (ad == null) {
            return null;
        }
        try {
            ad.setContentView(contentLayoutId);
        } catch (Exception ignored) {
        }
        try {
            View titleView = ad.findViewById(android.R.id.title);
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        registerDialogWithActivity(context, ad);
        return ad;
    }

    /**
     * Runs the runnable at once, then posts a RunnableAction built from code 3 and the same
     * runnable to the dialog content view; an exception from the first run is swallowed so the
     * post still happens.
     */
    public static void runAndPostToView(Dialog dialog, Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception ignored) {
        }
        View dialogView = getDialogContentView(dialog);
        if (dialogView != null) {
            try {
                dialogView.post(new RunnableAction(3, runnable));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Puts an 18 dp icon at the start of the title text with 8 dp spacing and optionally makes the
     * title bold. A zero resource id, a missing context or a title that is not a TextView leaves
     * the title unchanged.
     */
    public static void setTitleIcon(AlertDialogWrapper dialog, int iconResId, boolean bold) {
        if (dialog == null || iconResId == 0) {
            return;
        }
        Context context = dialog.getContext();
        if (context == null) {
            return;
        }

        try {
            View titleView = dialog.findViewById(android.R.id.title);
            if (titleView instanceof TextView) {
                TextView titleText = (TextView) titleView;
                try {
                    Drawable drawable = context.getDrawable(iconResId);
                    if (drawable != null) {
                        int iconSize = (int) AppUtils.dpToPx(context.getResources(), 18f);
                        drawable.setBounds(0, 0, iconSize, iconSize);
                        titleText.setCompoundDrawablesRelative(drawable, null, null, null);
                        titleText.setCompoundDrawablePadding((int) AppUtils.dpToPx(context.getResources(), 8f));
                    }
                    if (bold) {
                        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Converts dp to pixels with the view's resources; if that fails, for example with a null
     * view, the dp value itself is returned, so 40 stays 40.
     */
    public static int dpToPx(View view, int dp) {
        try {
            return (int) AppUtils.dpToPx(view.getResources(), dp);
        } catch (Exception e) {
            return dp;
        }
    }

    /**
     * Turns off the default focus highlight on every plain Button in the tree; CompoundButtons
     * such as check boxes keep theirs, and the walk does not descend below a Button.
     */
    public static void disableFocusHighlight(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof Button && !(view instanceof CompoundButton)) {
            try {
                view.setDefaultFocusHighlightEnabled(false);
            } catch (Exception ignored) {
            }
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                disableFocusHighlight(group.getChildAt(i));
            }
        }
    }

    /**
     * A null root or a failing lookup gives null instead of an exception.
     */
    public static View findViewSafe(View root, int id) {
        if (root == null) {
            return null;
        }
        try {
            return root.findViewById(id);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Escapes text for a SQL LIKE pattern, backslash first so the backslashes added for % and _
     * are not doubled: a_b% becomes a\_b\%. Matching is literal only when the query declares
     * backslash as its ESCAPE character; null stays null.
     */
    public static String escapeLikePattern(String pattern) {
        if (pattern == null) {
            return null;
        }

        return pattern
                .replace("\\", "\\\\")
                .replace("%", "\\%")
                .replace("_", "\\_");
    }

    /**
     * A null view is ignored and a rejected LayoutParams is swallowed, so layout tweaks never
     * abort the caller.
     */
    public static void setLayoutParamsSafe(View view, ViewGroup.LayoutParams params) {
        if (view == null) {
            return;
        }
        try {
            view.setLayoutParams(params);
        } catch (Exception ignored) {
        }
    }

    /**
     * Spreads the low 16 bits of value into the even bit positions with the odd positions zero:
     * each mask step halves the gap, so bit i moves to bit 2i. Example: 3 (binary 11) becomes 5
     * (binary 101); bits above 15 are discarded first.
     */
    public static int spreadBits(int value) {
        value &= 65535;
        value |= value << 8;
        value &= 16711935;
        value |= value << 4;
        value &= 252645135;
        value |= value << 2;
        value &= 858993459;
        value |= value << 1;
        value &= 1431655765;
        return value;
    }

    /**
     * Posts a FavoritesChangedEvent on the shared RxBus; a failing post is swallowed so reporting
     * never breaks the caller.
     */
    public static void reportEvent(int code, int first, int second, String detail) {
        FavoritesChangedEvent event = new FavoritesChangedEvent(code, first, second, detail);
        try {
            RxBus.getInstance().post(event);
        } catch (Exception ignored) {
        }
    }

    /**
     * Permutes value with five MiscUtils.bitPermuteStep passes, then splits it: result[offset]
     * keeps the odd-position bits and result[offset + 1] the even-position bits shifted up into
     * odd positions. result needs room for two entries from offset.
     */
    public static void interleaveBits(int offset, long value, long[] result) {
        long temp = value;
        temp = MiscUtils.bitPermuteStep(16, temp, 4294901760L);
        temp = MiscUtils.bitPermuteStep(8, temp, 280375465148160L);
        temp = MiscUtils.bitPermuteStep(4, temp, 67555025218437360L);
        temp = MiscUtils.bitPermuteStep(2, temp, 868082074056920076L);
        temp = MiscUtils.bitPermuteStep(1, temp, 2459565876494606882L);
        result[offset] = temp & 0xAAAAAAAAAAAAAAAAL;
        result[offset + 1] = (temp << 1) & 0xAAAAAAAAAAAAAAAAL;
    }

    /**
     * Posts the message as a FileOpenEvent with no arguments and no flags.
     */
    public static void logMessage(String message) {
        logAnalyticsEvent(message, new ArrayList<>(), null);
    }

    /**
     * Writes a 7-byte header: four fixed bytes followed by frameSize as a 24-bit big-endian value,
     * so 0x012345 gives 01 23 45, and only the low 24 bits of a larger size are kept.
     */
    public static void writeHeaderBytes(int frameSize, PacketBuffer packet) {
        packet.reset(7);
        byte[] bytesArray = packet.data;
        bytesArray[0] = (byte) 0xAC;
        bytesArray[1] = (byte) 0x40;
        bytesArray[2] = (byte) 0xFF;
        bytesArray[3] = (byte) 0xFF;
        bytesArray[4] = (byte) ((frameSize >> 16) & 0xFF);
        bytesArray[5] = (byte) ((frameSize >> 8) & 0xFF);
        bytesArray[6] = (byte) (frameSize & 0xFF);
    }

    /**
     * A null or empty detail is dropped, so the event carries no argument rather than an empty
     * one.
     */
    public static void logMessageWithDetail(String event, String detail) {
        ArrayList<String> details = new ArrayList<>();
        if (detail != null && detail.length() > 0) {
            details.add(detail);
        }

        logAnalyticsEvent(event, details, null);
    }

    /**
     * Example: a 1080 px display, 64 px diff and 600 px maximum give 600; a 400 px display gives
     * 336. An unknown display width returns the dimension as it is, and any exception returns 1.
     */
    public static int dialogMaxWidth(Context context, int maxWidthId) {
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int maxWidth = context.getResources().getDimensionPixelSize(maxWidthId);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.diff_for_dialog_and_window);

            if (displayMetrics != null && displayMetrics.widthPixels > 0) {
                return Math.max(1, Math.min(maxWidth, displayMetrics.widthPixels - padding));
            }

            return maxWidth;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Builds a FileOpenEvent from the event name and both filtered lists, where a null list
     * becomes empty, and posts it on RxBus, ignoring failures.
     */
    public static void logAnalyticsEvent(String event, ArrayList<String> eventArgs, ArrayList<String> flags) {
        FileOpenEvent analyticsEvent = new FileOpenEvent(event,
                nonEmptyStrings(eventArgs), nonEmptyStrings(flags));
        try {
            RxBus.getInstance().post(analyticsEvent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the dialog's own content: the first child of android.R.id.content, otherwise the
     * dialog window's decor view, or null when there is no window or a lookup throws.
     */
    public static View getDialogContentView(Dialog dialog) {
        if (dialog == null) {
            return null;
        }
        try {
            ViewGroup decorContentRoot = (ViewGroup) dialog.findViewById(android.R.id.content);
            if (decorContentRoot != null && decorContentRoot.getChildCount() > 0) {
                return decorContentRoot.getChildAt(0);
            }
            if (dialog.getWindow() == null) {
                return null;
            }
            return dialog.getWindow().getDecorView();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Posts a ProgressEvent on RxBus, ignoring failures.
     */
    public static void postProgressEvent(int type, long value, boolean positive) {
        ProgressEvent event = new ProgressEvent(type, value, positive);
        try {
            RxBus.getInstance().post(event);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the resource only when it resolves to TYPE_FLOAT; any other type, a missing id or
     * null Resources yields defValue, which is how the weights in arrangeDialogLayout fall back to
     * 1, 2.5 and 3.5.
     */
    public static float getFloatResource(Resources resources, int id, float defValue) {
        if (resources != null) {
            try {
                TypedValue value = new TypedValue();
                resources.getValue(id, value, true);
                if (value.type == TypedValue.TYPE_FLOAT) {
                    return value.getFloat();
                }
            } catch (Exception ignored) {
            }
        }
        return defValue;
    }

    /**
     * On screens whose smallest width is 600 dp or more, sets both the content view and the window
     * to dialog_compress_window_width (capped by the display) with wrap-content height; smaller
     * screens are left unchanged.
     */
    public static void applyCompressWindowLayout(AlertDialogWrapper dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Context context = dialog.getContext();
        if (getSmallestScreenWidthDp(context) < 600) {
            return;
        }

        Window window = dialog.getWindow();

        int targetWidth = dialogMaxWidth(context, R.dimen.dialog_compress_window_width);

        View contentView = getDialogContentView(dialog);
        if (contentView != null) {
            try {
                contentView.setMinimumWidth(0);

                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                if (params != null) {
                    params.width = targetWidth;
                    contentView.setLayoutParams(params);
                }
            } catch (Exception ignored) {
            }
        }

        try {
            window.setLayout(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception ignored) {
        }
    }

    /**
     * Finds a content URI for a local file. Images, videos and audio first look in their own
     * MediaStore table by absolute path, and below Android Q a missing row is inserted; then the
     * general files table is tried, and finally resolveUri falls back to NameUtils.getContentUri.
     * Non-local nodes, missing files and a null context give null.
     */
    public static Uri getFileUri(FileNode fileNode, Context context) {
        if (fileNode instanceof LocalFileNode) {
            LocalFileNode node = (LocalFileNode) fileNode;
            if (node.file != null && node.file.exists() && context != null) {
                Uri mediaUri = null;
                FileType fileType = fileNode.fileType;

                if (fileType == FileType.IMAGE) {
                    if (node.file != null) {
                        String path = node.file.getAbsolutePath();
                        // The image lookup appends the row id to the parsed images base URI, while
                        // video and audio reuse their table URI as the base.
                        mediaUri = queryMediaUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path,
                                Uri.parse("content://media/external/images/media"));
                        if (mediaUri != null) {
                            return resolveUri(context, node, mediaUri);
                        }

                        // A DATA-path row is inserted only before Q; on Q and later the lookup
                        // falls through to the files table instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && node.file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            try {
                                mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            } catch (Exception e) {
                            }
                        }
                    }

                    if (mediaUri == null) {
                        mediaUri = resolveMediaStoreFileUri(context, node.file);
                    }

                    return resolveUri(context, node, mediaUri);
                } else if (fileType == FileType.VIDEO) {
                    if (node.file != null) {
                        String path = node.file.getAbsolutePath();
                        mediaUri = queryMediaUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path,
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        if (mediaUri != null) {
                            return resolveUri(context, node, mediaUri);
                        }

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && node.file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Video.Media.DATA, path);
                            try {
                                mediaUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            } catch (Exception e) {
                            }
                        }
                    }

                    if (mediaUri == null) {
                        mediaUri = resolveMediaStoreFileUri(context, node.file);
                    }

                    return resolveUri(context, node, mediaUri);
                } else if (fileType == FileType.AUDIO) {
                    if (node.file != null) {
                        String path = node.file.getAbsolutePath();
                        mediaUri = queryMediaUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path,
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                        if (mediaUri != null) {
                            return resolveUri(context, node, mediaUri);
                        }

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && node.file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Audio.Media.DATA, path);
                            try {
                                mediaUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                            } catch (Exception e) {
                            }
                        }
                    }

                    if (mediaUri == null) {
                        mediaUri = resolveMediaStoreFileUri(context, node.file);
                    }

                    return resolveUri(context, node, mediaUri);
                } else {
                    return resolveUri(context, node, resolveMediaStoreFileUri(context, node.file));
                }
            }
        }
        return null;
    }

    /**
     * Sets the title and styles the title TextView: on TV 26 dp sides, 12 and 10 dp top and
     * bottom, a 58 dp minimum height, 16 sp bold and at most 28 ems; elsewhere 25 dp on start, top
     * and end, the dialog_title_min_height dimension, 14 sp bold and at most 14 ems. Each failure
     * is swallowed.
     */
    public static void setDialogTitle(Context context, AlertDialogWrapper dialog, String title) {
        try {
            dialog.setTitle(title);
        } catch (Exception ignored) {
        }
        View titleView;
        try {
            titleView = dialog.findViewById(android.R.id.title);
        } catch (Exception ignored) {
            return;
        }
        if (titleView instanceof TextView && context != null) {
            TextView titleText = (TextView) titleView;
            try {
                if (AppUtils.isTvDevice(context)) {
                    int horizontalPadding = (int) AppUtils.dpToPx(context.getResources(), 26f);
                    titleText.setMinimumHeight((int) AppUtils.dpToPx(context.getResources(), 58f));
                    titleText.setPaddingRelative(horizontalPadding, (int) AppUtils.dpToPx(context.getResources(), 12f),
                            horizontalPadding, (int) AppUtils.dpToPx(context.getResources(), 10f));
                    titleText.setMaxEms(28);
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
                } else {
                    int horizontalPadding = (int) AppUtils.dpToPx(context.getResources(), 25f);
                    titleText.setMinimumHeight((int) context.getResources().getDimension(R.dimen.dialog_title_min_height));
                    titleText.setPaddingRelative(horizontalPadding, horizontalPadding, horizontalPadding, 0);
                    titleText.setMaxEms(14);
                    titleText.setTextSize(14f);
                    titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Looks the path up in the external files table; if absent, and the device is below Q with the
     * file present, inserts a row, giving directories the format value 12289. On Q and later a
     * missing row gives null.
     */
    public static Uri resolveMediaStoreFileUri(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }

        String path = file.getAbsolutePath();
        Uri base = MediaStore.Files.getContentUri("external");
        Uri existing = queryMediaUri(context, base, path, base);
        if (existing != null) {
            return existing;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !file.exists()) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, path);
        if (file.isDirectory()) {
            values.put("format", Integer.valueOf(12289));
        }
        try {
            return context.getContentResolver().insert(base, values);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Adds the same 5 dp start indent to the title that createTitledDialog applies; skipped in TV
     * mode and below a 600 dp smallest width.
     */
    public static void applyDialogTitlePadding(AlertDialogWrapper dialog) {
        if (dialog == null) {
            return;
        }

        Context context = dialog.getContext();
        if (isTvMode(context)) {
            return;
        }

        if (getSmallestScreenWidthDp(context) >= 600) {
            try {
                View titleView = dialog.findViewById(android.R.id.title);

                if (titleView != null) {
                    int scaledDp = (int) AppUtils.dpToPx(context.getResources(), 5f);
                    titleView.setPaddingRelative(titleView.getPaddingStart() + scaledDp,
                            titleView.getPaddingTop(),
                            titleView.getPaddingEnd(),
                            titleView.getPaddingBottom());
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Resolves the activity window's decor view: the dialog's owner activity if set, otherwise the
     * activity unwrapped from context. The dialog's own window is not used here, so callers
     * measure the screen area behind the dialog.
     */
    public static View getDialogDecorView(Dialog dialog, Context context) {
        Activity activity = null;
        if (dialog != null) {
            try {
                activity = dialog.getOwnerActivity();
            } catch (Exception ignored) {
                activity = null;
            }
        }
        if (activity == null) {
            activity = unwrapActivity(context);
        }
        if (activity != null && activity.getWindow() != null) {
            try {
                return activity.getWindow().getDecorView();
            } catch (Exception ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Estimates whether the layout's visible children, side by side, need more width than the
     * layout has. Available width falls back from laid-out to measured to the parent's size, and
     * for an unlaid layout computeDialogWidth can raise it; an unknown width returns false.
     * Example: 600 px available, 48 px padding and three 180 px buttons with 8 px start margins
     * need 612 px, so true.
     */
    public static boolean layoutOverflowsWidth(LinearLayout layout, Dialog dialog, int widthDimenId) {
        int layoutWidth = layout.getWidth();
        int availableWidth = layoutWidth;
        if (availableWidth <= 0) {
            availableWidth = layout.getMeasuredWidth();
        }
        if (availableWidth <= 0 && layout.getParent() instanceof View) {
            View parentView = (View) layout.getParent();
            availableWidth = parentView.getWidth() > 0 ? parentView.getWidth() : parentView.getMeasuredWidth();
        }
        if (dialog != null && layoutWidth <= 0) {
            availableWidth = Math.max(availableWidth, computeDialogWidth(widthDimenId, dialog, dialog.getContext()));
        }
        if (availableWidth <= 0) {
            return false;
        }

        int requiredWidth = layout.getPaddingStart() + layout.getPaddingEnd();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // GONE views and spacers take no width; isSpacerView treats any id-less view that is
            // not an input or button as a spacer.
            if (child == null || child.getVisibility() == View.GONE || isSpacerView(child)) {
                continue;
            }

            ViewGroup.MarginLayoutParams params = getLinearLayoutParams(child);
            int childWidth = child.getMeasuredWidth();
            if (childWidth <= 0) {
                childWidth = child.getWidth();
            }
            if (childWidth <= 0) {
                try {
                    // Measured without constraints so a child that was never laid out still
                    // reports a natural width.
                    child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    childWidth = child.getMeasuredWidth();
                } catch (Exception ignored) {
                }
            }

            // Text children are sized from their content: padding, the painted text width and each
            // compound drawable plus its padding, never less than the view's minimum width.
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                int textAndDrawablesWidth = textView.getPaddingStart() + textView.getPaddingEnd();
                try {
                    CharSequence text = textView.getText();
                    if (text != null) {
                        String value = text.toString();
                        float pureTextWidth = textView.getPaint().measureText(value);
                        if (pureTextWidth <= 0f) {
                            // Fallback when the paint reports no width: 0.6 of the text size per
                            // character, so 10 characters at 40 px come to 240 px.
                            pureTextWidth = 0.6f * (value.length() * textView.getTextSize());
                        }
                        textAndDrawablesWidth += (int) Math.ceil(pureTextWidth);
                    }
                } catch (Exception ignored) {
                }
                try {
                    for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
                        if (drawable != null) {
                            textAndDrawablesWidth += Math.max(0, Math.max(drawable.getBounds().width(), drawable.getIntrinsicWidth()));
                            textAndDrawablesWidth += textView.getCompoundDrawablePadding();
                        }
                    }
                } catch (Exception ignored) {
                }
                textAndDrawablesWidth = Math.max(textAndDrawablesWidth, textView.getMinimumWidth());
                ViewGroup.LayoutParams childParams = child.getLayoutParams();
                // A wrap-content text view uses the content estimate even if it is currently
                // wider, so a stretched button does not count as overflow.
                if (childParams != null && childParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    childWidth = textAndDrawablesWidth;
                } else {
                    childWidth = Math.max(childWidth, textAndDrawablesWidth);
                }
            }

            // Views still without a width use their fixed LayoutParams width, or 40 dp when that
            // width is unset or a negative MATCH_PARENT or WRAP_CONTENT constant.
            if (childWidth <= 0) {
                ViewGroup.LayoutParams childParams = child.getLayoutParams();
                if (childParams != null) {
                    childWidth = childParams.width;
                    if (childWidth <= 0) {
                        childWidth = dpToPx(child, 40);
                    }
                } else {
                    childWidth = dpToPx(child, 40);
                }
            }
            requiredWidth += params.getMarginStart() + childWidth + params.getMarginEnd();
        }
        return requiredWidth > availableWidth;
    }

    /**
     * Prefers the unwrapped activity's configuration; a null context or a failure gives
     * ORIENTATION_UNDEFINED.
     */
    public static int getScreenOrientation(Context context) {
        Context activity = unwrapActivity(context);
        if (activity != null) {
            context = activity;
        }
        if (context != null) {
            try {
                return context.getResources().getConfiguration().orientation;
            } catch (Exception ignored) {
                return Configuration.ORIENTATION_UNDEFINED;
            }
        }
        return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * Reads a 6-bit byte count, requires 2 to 42 inclusive, and skips that many bytes, so 5 skips
     * 40 bits. Values 0, 1 and 43 to 63 raise MalformedStreamException before anything is skipped.
     */
    public static void readLanguageTag(BitReader bitReader) throws MalformedStreamException {
        int tagsLength = bitReader.readBits(6);
        if (tagsLength < 2 || tagsLength > 42) {
            throw MalformedStreamException.malformed(String.format("Invalid language tag bytes number: %d. Must be between 2 and 42.", Integer.valueOf(tagsLength)));
        }
        bitReader.skipBits(tagsLength * 8);
    }

    /**
     * Returns to - from; a negative result throws IllegalArgumentException with the message "from
     * > to".
     */
    public static int checkedLength(int from, int to) {
        int length = to - from;
        if (length < 0) {
            throw new IllegalArgumentException(from + " > " + to);
        }
        return length;
    }

    /**
     * Skips 11 bits, reads two flags, then skips 5 more bits if the first flag is set and 6 if the
     * second is; both flags are read before either optional skip.
     */
    public static void skipHeaderFlags(BitReader bitReader) {
        bitReader.skipBits(3);
        bitReader.skipBits(8);
        boolean marker = bitReader.readBit();
        boolean aframe = bitReader.readBit();
        if (marker) {
            bitReader.skipBits(5);
        }
        if (aframe) {
            bitReader.skipBits(6);
        }
    }

    /**
     * Returns the view's own LinearLayout.LayoutParams, so changes apply once set back, or new
     * ones with only width and height copied, dropping margins of other param types. A null view
     * or null params give wrap-content on both axes.
     */
    public static LinearLayout.LayoutParams getLinearLayoutParams(View view) {
        if (view == null) {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            return (LinearLayout.LayoutParams) params;
        }

        if (params == null) {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return new LinearLayout.LayoutParams(params.width, params.height);
    }

    /**
     * Skips a frame-data block whose layout depends on a 2-bit mode: 0 skips 6 bits, 1 skips 7
     * bits per entry, 2 walks each entry field by field, and 3 reads the count but skips nothing
     * more. The entry count is readExtendedBits(5, 8, 16) + 1, which becomes 0 when the reader
     * runs out.
     */
    public static void skipFrameData(BitReader bitReader) {
        int frameDataMode = bitReader.readBits(2);
        if (frameDataMode == 0) {
            bitReader.skipBits(6);
            return;
        }

        int rate = readExtendedBits(bitReader, 5, 8, 16) + 1;
        if (frameDataMode == 1) {
            bitReader.skipBits(rate * 7);
            return;
        }

        if (frameDataMode == 2) {
            boolean readBit = bitReader.readBit();
            // The flag picks unit 1 with 7- and 8-bit fields or unit 5 with 5- and 6-bit fields;
            // with the flag clear, a field value of 36 gives a rotation of 180.
            int scale = readBit ? 1 : 5;
            int fieldBits = readBit ? 7 : 5;
            int fullBits = readBit ? 8 : 6;

            for (int index = 0; index < rate; index++) {
                int rotation;

                if (bitReader.readBit()) {
                    bitReader.skipBits(7);
                    rotation = 0;
                } else {
                    if (bitReader.readBits(2) == 3) {
                        if (bitReader.readBits(fieldBits) * scale != 0) {
                            bitReader.skipBit();
                        }
                    }

                    rotation = bitReader.readBits(fullBits) * scale;
                    if (rotation != 0 && rotation != 180) {
                        bitReader.skipBit();
                    }

                    bitReader.skipBit();
                }
                // A rotation other than 0 or 180 followed by a set bit advances the counter an
                // extra step, so that entry also uses up the next count slot.
                if (rotation != 0
                        && rotation != 180
                        && bitReader.readBit()) {
                    index++;
                }
            }
        }
    }

    /**
     * Returns 0 for a null context or a failure, which every 600 dp check in this class treats as
     * a small screen.
     */
    public static int getSmallestScreenWidthDp(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getResources().getConfiguration().smallestScreenWidthDp;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Turns the button row into a centered vertical stack: spacers are hidden, Buttons are 40 dp
     * tall and other children wrap, all span the full width, and each child after index 0 gets an
     * 8 dp top margin. Index 0 counts even when it is a hidden spacer, so the first visible button
     * then still gets the margin. tabletLayout adds 14 dp side padding.
     */
    public static void arrangeVerticalButtons(LinearLayout buttonRoot, boolean tabletLayout) {
        buttonRoot.setOrientation(LinearLayout.VERTICAL);
        buttonRoot.setGravity(Gravity.CENTER_HORIZONTAL);
        if (tabletLayout) {
            int sidePadding = dpToPx(buttonRoot, 14);
            buttonRoot.setPaddingRelative(sidePadding, buttonRoot.getPaddingTop(), sidePadding, buttonRoot.getPaddingBottom());
        }
        for (int i = 0; i < buttonRoot.getChildCount(); i++) {
            View child = buttonRoot.getChildAt(i);
            if (child == null) {
                continue;
            }
            if (isSpacerView(child)) {
                child.setVisibility(View.GONE);
                continue;
            }
            LinearLayout.LayoutParams params = getLinearLayoutParams(child);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = child instanceof Button ? dpToPx(buttonRoot, 40) : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.weight = 0f;
            params.setMarginStart(0);
            params.setMarginEnd(0);
            params.topMargin = i == 0 ? 0 : dpToPx(buttonRoot, 8);
            params.bottomMargin = 0;
            setLayoutParamsSafe(child, params);
        }
    }

    /**
     * Shows an exception to the user. An ErrorInfo with a usable activity opens the document-tree
     * prompt driven by CredentialPromptListener; an ErrorWithHint with an activity opens the error
     * dialog titled by its code; other cases, or an error dialog that fails, become a short Toast.
     * Nothing is shown for a null context or exception, or when the found activity is not usable.
     */
    public static void showErrorDialog(Context context, Exception exception) {
        if (context == null || exception == null) {
            return;
        }

        // Both dialog paths need this activity; without one only the Toast at the end is
        // reachable.
        Activity activity = ActivityUtils.findActivity(context);
        if (activity != null && !ActivityUtils.isUsable(activity)) {
            return;
        }

        int fallbackIcon = R.drawable.ligm_warning;
        if (activity != null && exception instanceof ErrorInfo) {
            CredentialPromptListener confirm = new CredentialPromptListener();
            // Each failure on the way to a shown prompt calls refreshMainScreen and then release
            // on the listener.
            if (!ActivityUtils.isUsable(activity)) {
                confirm.refreshMainScreen();
                confirm.release();
            } else {
                confirm.activity = activity;
                confirm.dialog = createTitledDialog(R.layout.dialog_select_document_tree,
                        activity, ResourceHelper.getStringRes(R.string.auth_sdcard_title));
                setTitleIcon(confirm.dialog, R.drawable.ligm_warning, false);

                Dialog promptDialog = confirm.dialog;
                if (promptDialog == null) {
                    confirm.refreshMainScreen();
                    confirm.release();
                } else {
                    promptDialog.setCanceledOnTouchOutside(false);
                    View content = getDialogContentView(confirm.dialog);
                    if (content == null) {
                        confirm.refreshMainScreen();
                        confirm.release();
                    } else {
                        View positive = content.findViewById(R.id.positive);
                        confirm.positiveButton = positive;
                        if (positive != null) {
                            positive.setOnClickListener(confirm);
                        }
                        View cancel = content.findViewById(R.id.cancel);
                        confirm.cancelButton = cancel;
                        if (cancel != null) {
                            cancel.setOnClickListener(confirm);
                        }

                        AlertDialogWrapper ownerDialog = confirm.dialog;
                        // The focus group is one pair whose first view is the cancel button and
                        // whose views are cancel then positive; ButtonGroup receives the dialog,
                        // the cancel button and this list.
                        ArrayList<ViewPair> pairs = new ArrayList<>();
                        View[] views = new View[2];
                        View firstView = views[0] = confirm.cancelButton;
                        views[1] = confirm.positiveButton;
                        pairs.add(new ViewPair(firstView, views));
                        View cancelButton = confirm.cancelButton;
                        confirm.loader = new ButtonGroup(ownerDialog, cancelButton, pairs);
                        confirm.dialog.setOnDismissListener(new CredentialDismissListener(confirm));
                    }
                }
            }

            try {
                Dialog shownDialog = confirm.dialog;
                if (shownDialog != null) {
                    shownDialog.show();
                    // The sizing watcher is attached only when the listener has none yet;
                    // watchScrollLayout gets the scroll and button-root ids of this layout.
                    if (confirm.pendingTask == null) {
                        AlertDialogWrapper currentDialog = confirm.dialog;
                        if (currentDialog != null) {
                            confirm.pendingTask = watchScrollLayout(currentDialog,
                                    R.id.dialog_select_document_tree_scroll,
                                    R.id.dialog_select_document_tree_button_root);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                confirm.refreshMainScreen();
                confirm.release();
                return;
            }
        } else {
            if (exception instanceof ErrorWithHint && activity != null) {
                ErrorWithHint info = (ErrorWithHint) exception;
                String message = info.hint;
                String detail = info.getMessage();
                int titleResId;
                // Code 1 uses the info title and icon, 2 the warning title with the default
                // warning icon, and any other code the error title and icon.
                switch (info.code) {
                    case 1:
                        titleResId = R.string.info;
                        fallbackIcon = R.drawable.ligm_info;
                        break;
                    case 2:
                        titleResId = R.string.warning;
                        break;
                    default:
                        titleResId = R.string.error;
                        fallbackIcon = R.drawable.ligm_wrong;
                        break;
                }

                ErrorDialogHolder dialog = new ErrorDialogHolder();
                AlertDialogWrapper errorDialog = createTitledDialog(R.layout.dialog_error, activity,
                        ResourceHelper.getStringRes(titleResId));
                dialog.dialog = errorDialog;

                if (errorDialog == null) {
                    dialog.dismiss();
                } else {
                    setTitleIcon(errorDialog, fallbackIcon, true);
                    View content = getDialogContentView(dialog.dialog);
                    if (content == null) {
                        dialog.dismiss();
                    } else {
                        View text = content.findViewById(R.id.dialog_error_msg);
                        if (text instanceof TextView) {
                            ((TextView) text).setText(message);
                        }
                        View subText = content.findViewById(R.id.dialog_error_sub_msg);
                        if (subText instanceof TextView) {
                            ((TextView) subText).setText(detail);
                        }

                        View button = content.findViewById(R.id.dialog_error_button);
                        dialog.button = button;
                        if (button instanceof Button) {
                            button.setOnClickListener(new ClickHandler3(1, dialog));
                            // Focus goes straight to the single button so it can be pressed
                            // without first moving focus.
                            dialog.button.requestFocus();
                        }

                        AlertDialogWrapper ownerDialog = dialog.dialog;
                        ArrayList<ViewPair> pairs = new ArrayList<>();
                        View[] views = {dialog.button};
                        View firstView = views[0];
                        pairs.add(new ViewPair(firstView, views));
                        View focusButton = dialog.button;
                        dialog.focusBinder = new ButtonGroup(ownerDialog, focusButton, pairs);
                        dialog.dialog.setOnDismissListener(dialog);
                    }
                }

                try {
                    Dialog shownDialog = dialog.dialog;
                    if (shownDialog != null) {
                        shownDialog.show();
                        if (dialog.pendingTask == null) {
                            AlertDialogWrapper currentDialog = dialog.dialog;
                            if (currentDialog == null) {
                                return;
                            }
                            // The error dialog passes 0 as the button-root id to
                            // watchScrollLayout.
                            dialog.pendingTask = watchScrollLayout(currentDialog,
                                    R.id.dialog_error_scroll, 0);
                            return;
                        }
                        return;
                    }
                } catch (Exception ignored) {
                    dialog.dismiss();
                }
                // Reached when the dialog was never built or showing it threw; the message falls
                // back to a Toast.
                Toast.makeText(activity, info.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks at most 8 ContextWrapper layers looking for an Activity, then checks the final context
     * once more; deeper or non-activity chains give null.
     */
    public static Activity unwrapActivity(Context context) {
        Context current = context;
        for (int i = 0; i < 8 && current instanceof ContextWrapper; i++) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        if (current instanceof Activity) {
            return (Activity) current;
        }
        return null;
    }

    /**
     * True only with a non-empty token and exactly one distinct scope equal to the Drive file
     * scope; duplicates collapse in the set, so two copies of that scope still count as one.
     */
    public static boolean isDriveFileScopeOnly(TimelineInfo request) {
        List scopes = request.scopes;
        String token = request.token;

        if (token == null || token.isEmpty()) {
            return false;
        }

        Set requestedScopes = new LinkedHashSet<>(scopes);
        return requestedScopes.size() == 1 && requestedScopes.contains("https://www.googleapis.com/auth/drive.file");
    }

    /**
     * Registers a local file with MediaStore under the table matching its type, passing path and
     * MIME type; other types go to the files table with the given media type and the directory
     * format value. Non-local nodes, an empty path or a node that is not media-scannable are
     * skipped, and failures are swallowed.
     */
    public static void registerMediaFile(FileNode fileNode, String mimeType, int mediaType, Context context) {
        if (fileNode instanceof LocalFileNode && context != null) {

            String path = null;
            try {
                path = fileNode.path;
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(path)) {
                LocalFileNode node = (LocalFileNode) fileNode;
                try {
                    if (!node.isMediaScannable()) {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, path);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                try {
                    FileType fileType = fileNode.fileType;
                    if (fileType == FileType.IMAGE) {
                        scanOrInsertMedia(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path, values);
                    } else if (fileType == FileType.VIDEO) {
                        scanOrInsertMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path, values);
                    } else if (fileType == FileType.AUDIO) {
                        scanOrInsertMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path, values);
                    } else {
                        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, Integer.valueOf(mediaType));
                        boolean directory = false;
                        try {
                            directory = fileNode.directory;
                        } catch (Exception e) {
                        }
                        if (directory) {
                            values.put("format", Integer.valueOf(12289));
                        }

                        scanOrInsertMedia(context, MediaStore.Files.getContentUri("external"), path, values);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * True when view is shown, enabled, focusable, attached to a window and has root among its
     * ancestors or is root itself; the loop climbs parents until it meets root or a parent that is
     * not a View.
     */
    public static boolean isViewReachable(View root, View view) {
        if (root == null || view == null || !view.isShown() || !view.isEnabled() || !view.isFocusable() || view.getWindowToken() == null) {
            return false;
        } else {
            View current = view;

            do {
                if (current == null) {
                    return false;
                }

                if (current == root) {
                    return true;
                }

                ViewParent parent = current.getParent();
                current = parent instanceof View ? (View) parent : null;
            } while (true);
        }
    }

    /**
     * On Q and later, asks MediaScannerConnection to scan the path with the MIME type from values
     * and uses nothing else from values; before Q, updates the row already holding the path or
     * inserts a new one. Resolver exceptions propagate to the caller.
     */
    public static void scanOrInsertMedia(Context context, Uri baseUri, String path, ContentValues values) {
        if (context == null || baseUri == null || TextUtils.isEmpty(path)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String mimeType = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
            MediaScannerConnection.scanFile(context, new String[]{path},
                    TextUtils.isEmpty(mimeType) ? null : new String[]{mimeType}, null);
            return;
        }

        Uri existing = queryMediaUri(context, baseUri, path, baseUri);
        if (existing != null) {
            context.getContentResolver().update(existing, values, null, null);
        } else {
            context.getContentResolver().insert(baseUri, values);
        }
    }

    public static DialogState createDefault() {
        return new DialogState();
    }

    /**
     * Seeds the hash with length + 1 and folds from the last byte to the first as hash * 257 XOR
     * byte, with bytes sign-extended: {1} gives 2 * 257 ^ 1 = 515, an empty array 1, and null 0.
     */
    public static int hashBytes(byte[] bytes) {
        if (bytes == null) {
            return 0;
        } else {
            int hash = bytes.length + 1;

            for (int i = bytes.length - 1; i >= 0; --i) {
                hash = hash * 257 ^ bytes[i];
            }

            return hash;
        }
    }

    /**
     * Returns target when one was found; otherwise asks NameUtils.getContentUri for an existing
     * file and gives null on failure.
     */
    public static Uri resolveUri(Context context, LocalFileNode node, Uri target) {
        if (target != null) {
            return target;
        }
        if (context != null) {
            if (node.file != null && node.file.exists()) {
                try {
                    return NameUtils.getContentUri(context, node.file);
                } catch (Exception ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Builds an account of type com.google from the trimmed email; a null or blank email goes to
     * Log2.fail and gives null if that returns.
     */
    public static Account getGoogleAccount(String accountEmail) {
        if (accountEmail != null && !accountEmail.trim().isEmpty()) {
            return new Account(accountEmail.trim(), "com.google");
        } else {
            Log2.fail("Google account email is missing");
            return null;
        }
    }

    /**
     * Registers one DialogLayoutChangeListener on the activity decor view and, when it is a
     * different view, on the dialog window's decor view, so the callback sees layout changes in
     * either. Returns null when neither view exists; the holder keeps both views and the listener
     * together.
     */
    public static ListenerHolder watchDialogLayout(Dialog dialog, Runnable callback) {
        if (dialog == null) {
            return null;
        }
        View decorView = getDialogDecorView(dialog, dialog.getContext());
        View windowDecorView = null;
        try {
            windowDecorView = dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null;
        } catch (Exception ignored) {
            windowDecorView = null;
        }
        if (decorView == null && windowDecorView == null) {
            return null;
        }
        DialogLayoutChangeListener listener = new DialogLayoutChangeListener(dialog, callback);
        if (decorView != null) {
            decorView.addOnLayoutChangeListener(listener);
        }
        if (windowDecorView != null && windowDecorView != decorView) {
            windowDecorView.addOnLayoutChangeListener(listener);
        }
        ListenerHolder holder = new ListenerHolder();
        holder.primary = decorView;
        holder.secondary = windowDecorView;
        holder.pending = listener;
        return holder;
    }

    /**
     * Accepts 0 <= index < size. A negative index reports "must not be negative"; a non-negative
     * index with a negative size goes to CodecFilter.throwNegativeSize with the size's digit count
     * plus 15; otherwise index 5 with size 5 throws IndexOutOfBoundsException "index (5) must be
     * less than size (5)".
     */
    public static void checkIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                CodecFilter.throwNegativeSize(String.valueOf(size).length() + 15, size);
                return;
            }
            message = ActivityUtils.format("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = ActivityUtils.format("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Sizes the width now, then posts a DeferredAction carrying the dimension id and the dialog to
     * the content view.
     */
    public static void sizeDialogAfterLayout(Dialog dialog, int widthDimenId) {
        sizeDialogWidth(dialog, widthDimenId);
        View contentView = getDialogContentView(dialog);
        if (contentView != null) {
            try {
                contentView.post(new DeferredAction(widthDimenId, 0, dialog));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Creates a DialogSizer for the given ids, runs it at once and posts it through
     * runAndPostToView, then attaches it to layout changes through watchDialogLayout, whose holder
     * is returned.
     */
    public static ListenerHolder watchScrollLayout(Dialog dialog, int contentRootId, int buttonRootId) {
        if (dialog == null) {
            return null;
        }
        DialogSizer runnable = new DialogSizer(dialog, contentRootId, buttonRootId);
        runAndPostToView(dialog, runnable);
        return watchDialogLayout(dialog, runnable);
    }

    /**
     * Accepts 0 <= fromIndex <= toIndex <= size. The message blames the start index if it is
     * outside 0..size, then the end index if outside 0..size, and otherwise reports the order: 3,
     * 1, 5 gives "end index (1) must not be less than start index (3)".
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex < fromIndex || toIndex > size) {
            throw new IndexOutOfBoundsException(fromIndex >= 0 && fromIndex <= size ? (toIndex >= 0 && toIndex <= size ? ActivityUtils.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(toIndex), Integer.valueOf(fromIndex)) : checkIndexMessage(toIndex, "end index", size)) : checkIndexMessage(fromIndex, "start index", size));
        }
    }

    /**
     * Sets the content view and the dialog window to dialogMaxWidth of the activity, or of the
     * context when none is wrapped, with wrap-content height; without a window, context or content
     * view nothing changes.
     */
    public static void sizeDialogWidth(Dialog dialog, int widthDimenId) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Context context = dialog.getContext();
        View contentView = getDialogContentView(dialog);
        if (context == null || contentView == null) {
            return;
        }
        Activity activity = unwrapActivity(context);
        int targetWidth = dialogMaxWidth(activity != null ? activity : context, widthDimenId);
        try {
            contentView.setMinimumWidth(0);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params != null) {
                params.width = targetWidth;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParamsSafe(contentView, params);
            }
            dialog.getWindow().setLayout(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes value as four big-endian bytes at offset, so 0x01020304 becomes 01 02 03 04.
     */
    public static void writeIntBigEndian(byte[] result, int value, int offset) {
        result[offset] = (byte) (value >>> 24);
        result[offset + 1] = (byte) (value >>> 16);
        result[offset + 2] = (byte) (value >>> 8);
        result[offset + 3] = (byte) value;
    }

    /**
     * Builds the message for one bound: a negative index, a negative size (handed to
     * CodecFilter.throwNegativeSize, with null returned if that returns), or an index above size.
     */
    public static String checkIndexMessage(int index, String desc, int size) {
        if (index < 0) {
            return ActivityUtils.format("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            CodecFilter.throwNegativeSize(String.valueOf(size).length() + 15, size);
            return null;
        } else {
            return ActivityUtils.format("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
    }

    /**
     * Sizes a dialog to the window: window width less a margin, capped at dialog_max_width. When
     * isTabletLayout is false the margin is 64 dp and the content root and content view also get
     * wrap-content heights; otherwise the margin is diff_for_dialog_and_window, heights are left
     * alone and a DialogLayoutRunnable is posted to the content view.
     */
    public static void sizeDialogLayout(Dialog dialog, int contentRootId) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Context context = dialog.getContext();
        View contentView = getDialogContentView(dialog);
        if (context == null || contentView == null) {
            return;
        }
        boolean tabletLayout = isTabletLayout(context, contentView);
        int targetWidth;
        try {
            int maxDialogWidth = context.getResources().getDimensionPixelSize(R.dimen.dialog_max_width);
            View decorView = getDialogDecorView(dialog, context);
            int windowWidth = 0;
            if (decorView != null) {
                try {
                    windowWidth = decorView.getWidth();
                } catch (Exception ignored) {
                    windowWidth = 0;
                }
            }
            if (windowWidth <= 0) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                windowWidth = dm != null ? dm.widthPixels : 0;
            }

            if (windowWidth <= 0) {
                targetWidth = dialogMaxWidth(context, R.dimen.dialog_max_width);
            } else {
                int diff = !isTabletLayout(context, contentView) ? (int) AppUtils.dpToPx(context.getResources(), 64f) :
                        context.getResources().getDimensionPixelSize(R.dimen.diff_for_dialog_and_window);
                // Example at density 3: a 1080 px window minus 64 dp (192 px) gives 888 px, which
                // a 600 px maximum caps to 600.
                targetWidth = Math.min(maxDialogWidth, Math.max(1, windowWidth - Math.max(0, diff)));
            }
        } catch (Exception ignored) {
            targetWidth = dialogMaxWidth(context, R.dimen.dialog_max_width);
        }

        try {
            contentView.setMinimumWidth(0);
            if (!tabletLayout) {
                View scrollingContent = findViewSafe(contentView, contentRootId);
                if (scrollingContent != null) {
                    ViewGroup.LayoutParams params = scrollingContent.getLayoutParams();
                    if (params != null) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        if (params instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) params).weight = 0f;
                        }
                        setLayoutParamsSafe(scrollingContent, params);
                    }
                }
            }
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params != null) {
                params.width = targetWidth;
                if (!tabletLayout) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                setLayoutParamsSafe(contentView, params);
            }
            WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            if (windowParams != null) {
                windowParams.width = targetWidth;
                windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(windowParams);
            }
            dialog.getWindow().setLayout(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception ignored) {
        }
        if (tabletLayout) {
            try {
                contentView.post(new DialogLayoutRunnable(dialog, contentView, contentRootId));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Little-endian counterpart of writeIntBigEndian: 0x01020304 becomes 04 03 02 01.
     */
    public static void writeIntLittleEndian(byte[] result, int value, int offset) {
        result[offset] = (byte) value;
        result[offset + 1] = (byte) (value >>> 8);
        result[offset + 2] = (byte) (value >>> 16);
        result[offset + 3] = (byte) (value >>> 24);
    }

    /**
     * Arranges the paste-error buttons. In the wide case the secondary row is horizontal and
     * end-aligned with wrap-width buttons; otherwise everything stacks full width with 14 dp side
     * padding and the third button gets an 8 dp top margin. Returns early unless both containers
     * are LinearLayouts; missing buttons are skipped.
     */
    public static void applyPasteErrorLayout(Context context, View contentView) {
        if (context == null) {
            return;
        }

        View buttonRoot = findViewSafe(contentView, R.id.paste_error_button_root);
        View secondaryRow = findViewSafe(contentView, R.id.paste_error_secondary_button_row);
        View firstButton = findViewSafe(contentView, R.id.cancel_option);
        View secondButton = findViewSafe(contentView, R.id.skip_all_these_files);
        View thirdButton = findViewSafe(contentView, R.id.skip_this_file);
        if (!(buttonRoot instanceof LinearLayout) || !(secondaryRow instanceof LinearLayout)) {
            return;
        }

        boolean tabletLayout = isTabletLayout(context, contentView);
        LinearLayout buttonLayout = (LinearLayout) buttonRoot;
        LinearLayout secondaryLayout = (LinearLayout) secondaryRow;

        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.setGravity(tabletLayout ? Gravity.END : Gravity.CENTER_HORIZONTAL);

        secondaryLayout.setOrientation(tabletLayout ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        secondaryLayout.setGravity(tabletLayout ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL);

        if (tabletLayout) {
            buttonLayout.setPaddingRelative(0, buttonLayout.getPaddingTop(), 0, buttonLayout.getPaddingBottom());
        } else {
            int sidePadding = dpToPx(buttonLayout, 14);
            buttonLayout.setPaddingRelative(sidePadding, buttonLayout.getPaddingTop(), sidePadding, buttonLayout.getPaddingBottom());
        }

        int buttonHeight = dpToPx(buttonLayout, 40);
        int gap = dpToPx(buttonLayout, 8);
        LinearLayout.LayoutParams secondaryParams = getLinearLayoutParams(secondaryLayout);
        secondaryParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        secondaryParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        secondaryParams.weight = 0f;
        secondaryParams.topMargin = gap;
        secondaryParams.bottomMargin = 0;
        secondaryParams.setMarginStart(0);
        secondaryParams.setMarginEnd(0);
        setLayoutParamsSafe(secondaryLayout, secondaryParams);

        setButtonLayoutParams(firstButton, !tabletLayout, buttonHeight, 0);
        setButtonLayoutParams(secondButton, !tabletLayout, buttonHeight, 0);
        setButtonLayoutParams(thirdButton, !tabletLayout, buttonHeight, tabletLayout ? 0 : gap);
    }

    /**
     * Returns false for the eight hop-by-hop header names compared case-insensitively; null and
     * every other name return true.
     */
    public static boolean isNotHopByHopHeader(String header) {
        return !"Connection".equalsIgnoreCase(header) && !"Keep-Alive".equalsIgnoreCase(header) && !"Proxy-Authenticate".equalsIgnoreCase(header) && !"Proxy-Authorization".equalsIgnoreCase(header) && !"TE".equalsIgnoreCase(header) && !"Trailers".equalsIgnoreCase(header) && !"Transfer-Encoding".equalsIgnoreCase(header) && !"Upgrade".equalsIgnoreCase(header);
    }

    /**
     * Full width goes with no gravity, wrap width pins the button to the end; weight and every
     * margin except the given top margin are cleared.
     */
    public static void setButtonLayoutParams(View button, boolean matchParentWidth, int height, int topMargin) {
        if (button == null) {
            return;
        }

        LinearLayout.LayoutParams params = getLinearLayoutParams(button);
        params.width = matchParentWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = height;
        params.weight = 0f;
        params.topMargin = topMargin;
        params.bottomMargin = 0;
        params.setMarginStart(0);
        params.setMarginEnd(0);
        params.gravity = matchParentWidth ? Gravity.NO_GRAVITY : Gravity.END;
        setLayoutParamsSafe(button, params);
    }

    /**
     * True for a visible, enabled, focusable plain Button; CompoundButtons are excluded.
     */
    public static boolean isFocusableButton(View view) {
        return view instanceof Button
                && !(view instanceof CompoundButton)
                && view.getVisibility() == View.VISIBLE
                && view.isEnabled()
                && view.isFocusable();
    }

    /**
     * Lays out a dialog for its orientation; TV mode is left untouched. Outside the wide case only
     * heights are reset to wrap-content. In the wide case each listed row is restyled, with the
     * compress and decompress path rows stacked and other rows made horizontal with weighted
     * content and spacers, and controls set to 40 dp. The button root becomes an end-aligned row,
     * stacked vertically if its buttons overflow, and fitDialogHeight is posted to run after
     * layout.
     */
    public static void arrangeDialogLayout(final Dialog dialog, int contentRootId, int[] rowLayoutIds, int buttonRootId, int widthDimenId) {
        if (dialog == null || isTvMode(dialog.getContext())) {
            return;
        }
        View contentView = getDialogContentView(dialog);
        if (contentView == null) {
            return;
        }
        if (!shouldUseWideLayout(dialog.getContext(), contentView)) {
            View contentRoot = findViewSafe(contentView, contentRootId);
            if (contentRoot != null) {
                ViewGroup.LayoutParams params = contentRoot.getLayoutParams();
                if (params != null) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) params).weight = 0f;
                    }
                    setLayoutParamsSafe(contentRoot, params);
                }
            }
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParamsSafe(contentView, params);
            }
            return;
        }

        int spacerMargin = 0;
        try {
            spacerMargin = (int) AppUtils.dpToPx(contentView.getResources(), 4f);
        } catch (Exception ignored) {
        }

        for (int rowId : rowLayoutIds) {
            View rowView = findViewSafe(contentView, rowId);
            if (!(rowView instanceof LinearLayout)) {
                continue;
            }
            LinearLayout row = (LinearLayout) rowView;
            // Path rows stack even in the wide layout: each child spans the width with 6 dp gaps,
            // and edit fields get the gap at any index plus the edit-text styling.
            if (rowId == R.id.compress_path_root || rowId == R.id.decompress_path_root) {
                row.setOrientation(LinearLayout.VERTICAL);
                row.setGravity(Gravity.START);
                for (int i = 0; i < row.getChildCount(); i++) {
                    View child = row.getChildAt(i);
                    if (child == null) {
                        continue;
                    }
                    LinearLayout.LayoutParams params = getLinearLayoutParams(child);
                    params.setMarginStart(0);
                    params.setMarginEnd(0);
                    params.weight = 0f;
                    if (child instanceof EditText) {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.topMargin = dpToPx(row, 6);
                        params.bottomMargin = 0;
                        setLayoutParamsSafe(child, params);
                        applyEditTextStyle(child);
                    } else {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.topMargin = i == 0 ? 0 : dpToPx(row, 6);
                        params.bottomMargin = 0;
                        setLayoutParamsSafe(child, params);
                    }
                }
            } else {
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                // Weights come from resources with fallbacks of 1 for spacers, 2.5 for
                // compress_way_root content and 3.5 for other rows; with 1 and 3.5 the content
                // takes 3.5/4.5 of the spare width.
                float spacerWeight = getFloatResource(row.getResources(), R.dimen.dialog_compress_browse_button_layout_weight, 1f);
                float contentWeight = rowId == R.id.compress_way_root
                        ? getFloatResource(row.getResources(), R.dimen.dialog_compress_destinaton_path_edit_layout_weight, 2.5f)
                        : getFloatResource(row.getResources(), R.dimen.dialog_compress_archive_value_layout_weight, 3.5f);
                for (int i = 0; i < row.getChildCount(); i++) {
                    View child = row.getChildAt(i);
                    if (child == null) {
                        continue;
                    }
                    // Spacers are made visible again, undoing the GONE set by the vertical
                    // arrangement, so they can take their weight.
                    if (isSpacerView(child)) {
                        child.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = getLinearLayoutParams(child);
                        params.width = 0;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.weight = spacerWeight;
                        params.topMargin = 0;
                        params.bottomMargin = 0;
                        setLayoutParamsSafe(child, params);
                    } else if (child instanceof TextView && !(child instanceof EditText)) {
                        LinearLayout.LayoutParams params = getLinearLayoutParams(child);
                        if (params.width <= 0) {
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.weight = 0f;
                        params.topMargin = 0;
                        params.bottomMargin = 0;
                        params.setMarginStart(0);
                        params.setMarginEnd(0);
                        setLayoutParamsSafe(child, params);
                    } else if (child instanceof RadioGroup) {
                        LinearLayout.LayoutParams params = getLinearLayoutParams(child);
                        params.width = 0;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.weight = contentWeight;
                        params.topMargin = 0;
                        params.bottomMargin = 0;
                        params.setMarginStart(0);
                        params.setMarginEnd(0);
                        setLayoutParamsSafe(child, params);
                        RadioGroup radioGroup = (RadioGroup) child;
                        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
                        radioGroup.setGravity(Gravity.CENTER_VERTICAL);
                        for (int j = 0; j < radioGroup.getChildCount(); j++) {
                            View radioChild = radioGroup.getChildAt(j);
                            if (radioChild == null) {
                                continue;
                            }
                            RadioGroup.LayoutParams radioParams;
                            if (radioChild.getLayoutParams() instanceof RadioGroup.LayoutParams) {
                                radioParams = (RadioGroup.LayoutParams) radioChild.getLayoutParams();
                            } else {
                                radioParams = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            // Radio buttons share the group equally through weight 1, each
                            // single-line with 12 dp end padding.
                            radioParams.width = 0;
                            radioParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            radioParams.weight = 1f;
                            radioParams.setMarginStart(0);
                            radioParams.setMarginEnd(0);
                            setLayoutParamsSafe(radioChild, radioParams);
                            if (radioChild instanceof TextView) {
                                TextView textView = (TextView) radioChild;
                                textView.setSingleLine(true);
                                textView.setGravity(Gravity.CENTER_VERTICAL);
                                int sidePadding = dpToPx(textView, 12);
                                textView.setPadding(textView.getPaddingStart(), textView.getPaddingTop(), sidePadding, textView.getPaddingBottom());
                            }
                        }
                    } else if (child instanceof LinearLayout) {
                        LinearLayout actionRow = (LinearLayout) child;
                        LinearLayout.LayoutParams params = getLinearLayoutParams(child);
                        params.width = 0;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.weight = contentWeight;
                        params.topMargin = 0;
                        params.bottomMargin = 0;
                        params.setMarginStart(0);
                        params.setMarginEnd(0);
                        setLayoutParamsSafe(child, params);
                        actionRow.setOrientation(LinearLayout.HORIZONTAL);
                        actionRow.setGravity(Gravity.CENTER_VERTICAL);
                        // Inside an action row the edit field takes all spare width and every
                        // other child is a 40 dp square, each after the first spaced 2 dp from its
                        // neighbour.
                        for (int j = 0; j < actionRow.getChildCount(); j++) {
                            View actionChild = actionRow.getChildAt(j);
                            if (actionChild == null) {
                                continue;
                            }
                            LinearLayout.LayoutParams actionParams = getLinearLayoutParams(actionChild);
                            actionParams.topMargin = 0;
                            actionParams.bottomMargin = 0;
                            actionParams.setMarginStart(j == 0 ? 0 : dpToPx(actionRow, 2));
                            actionParams.setMarginEnd(0);
                            if (actionChild instanceof EditText) {
                                actionParams.width = 0;
                                actionParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                actionParams.weight = 1f;
                                applyEditTextStyle(actionChild);
                            } else {
                                actionParams.width = dpToPx(actionRow, 40);
                                actionParams.height = dpToPx(actionRow, 40);
                                actionParams.weight = 0f;
                            }
                            setLayoutParamsSafe(actionChild, actionParams);
                        }
                    } else if (child instanceof EditText || child instanceof Spinner) {
                        LinearLayout.LayoutParams params = getLinearLayoutParams(child);
                        params.width = 0;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.weight = contentWeight;
                        params.topMargin = 0;
                        params.bottomMargin = 0;
                        params.setMarginStart(0);
                        params.setMarginEnd(0);
                        setLayoutParamsSafe(child, params);
                        if (child instanceof EditText) {
                            applyEditTextStyle(child);
                        } else if (child instanceof Spinner) {
                            child.setMinimumHeight(dpToPx(child, 40));
                            child.setPadding(child.getPaddingStart(), 0, child.getPaddingEnd(), 0);
                        }
                    }
                }
            }

            // Final pass over every row: 4 dp vertical row padding, and each EditText, Button,
            // Spinner or RadioGroup gets a fixed 40 dp height with its minimum height lowered to
            // 1.
            row.setPadding(row.getPaddingStart(), spacerMargin, row.getPaddingEnd(), spacerMargin);
            int controlHeight = dpToPx(row, 40);
            for (int j = 0; j < row.getChildCount(); j++) {
                View child = row.getChildAt(j);
                if (child == null) {
                    continue;
                }
                if (child instanceof EditText || child instanceof Button || child instanceof Spinner || child instanceof RadioGroup) {
                    ViewGroup.LayoutParams controlParams = child.getLayoutParams();
                    if (controlParams != null) {
                        controlParams.height = controlHeight;
                        child.setMinimumHeight(1);
                        setLayoutParamsSafe(child, controlParams);
                    }
                }
                if (child instanceof EditText) {
                    EditText editText = (EditText) child;
                    editText.setGravity(Gravity.CENTER_VERTICAL);
                    child.setPadding(child.getPaddingStart(), 0, child.getPaddingEnd(), 0);
                } else if (child instanceof Spinner) {
                    child.setPadding(child.getPaddingStart(), 0, child.getPaddingEnd(), 0);
                }
            }
        }

        View buttonRootView = findViewSafe(contentView, buttonRootId);
        if (buttonRootView instanceof LinearLayout) {
            LinearLayout buttonRoot = (LinearLayout) buttonRootView;
            buttonRoot.setOrientation(LinearLayout.HORIZONTAL);
            buttonRoot.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            int sidePadding = dpToPx(buttonRoot, 24);
            int bottomPadding = dpToPx(buttonRoot, 8);
            // The confirm button root keeps at least its own bottom padding dimension, or 20 dp if
            // that is missing, instead of the 8 dp default.
            if (buttonRoot.getId() == R.id.dialog_confirm_button_root) {
                int containerPadding;
                try {
                    containerPadding = buttonRoot.getResources().getDimensionPixelSize(R.dimen.dialog_confirm_button_container_padding_bottom);
                } catch (Exception ignored) {
                    containerPadding = dpToPx(buttonRoot, 20);
                }
                bottomPadding = Math.max(bottomPadding, containerPadding);
            }
            buttonRoot.setPadding(sidePadding, 0, sidePadding, bottomPadding);
            int buttonHeight = dpToPx(buttonRoot, 40);
            for (int i = 0; i < buttonRoot.getChildCount(); i++) {
                View child = buttonRoot.getChildAt(i);
                if (child == null) {
                    continue;
                }
                LinearLayout.LayoutParams params = getLinearLayoutParams(child);
                params.topMargin = 0;
                params.bottomMargin = 0;
                params.weight = 0f;
                if (isSpacerView(child)) {
                    child.setVisibility(View.VISIBLE);
                    params.width = 0;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.weight = 1f;
                    setLayoutParamsSafe(child, params);
                } else if (child instanceof Button) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = buttonHeight;
                    setLayoutParamsSafe(child, params);
                }
            }
            // The last visible button loses its end margin before measuring, so the overflow check
            // counts the row as it will be drawn.
            clearLastButtonEndMargin(buttonRoot);
            if (layoutOverflowsWidth(buttonRoot, dialog, widthDimenId)) {
                arrangeVerticalButtons(buttonRoot, false);
            }
        }
        try {
            // Posted so the height fit runs after the changes above have been laid out.
            contentView.post(() -> fitDialogHeight(dialog, contentView, contentRootId, widthDimenId));
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports whether the window is wider than tall, taking the size from the activity decor view,
     * then display metrics, then the content's root view. A square or unknown size falls back to
     * the configuration: landscape gives true, undefined gives true only in TV mode or at a 600 dp
     * smallest width, and portrait gives false.
     */
    public static boolean isTabletLayout(Context context, View contentView) {
        Activity activity = unwrapActivity(context);
        int windowWidth = 0;
        int windowHeight = 0;
        View decorView = activity != null && activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        if (decorView != null) {
            try {
                windowWidth = decorView.getWidth();
                windowHeight = decorView.getHeight();
            } catch (Exception ignored) {
                windowHeight = 0;
            }
        }
        if (windowWidth <= 0 || windowHeight <= 0) {
            try {
                DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : null;
                windowWidth = dm != null ? dm.widthPixels : 0;
                windowHeight = dm != null ? dm.heightPixels : 0;
            } catch (Exception ignored) {
            }
        }
        if ((windowWidth <= 0 || windowHeight <= 0) && contentView != null) {
            try {
                View rootView = contentView.getRootView();
                windowWidth = rootView != null ? rootView.getWidth() : contentView.getWidth();
                windowHeight = rootView != null ? rootView.getHeight() : contentView.getHeight();
            } catch (Exception ignored) {
            }
        }
        if (windowWidth > 0 && windowHeight > 0 && windowWidth != windowHeight) {
            return windowWidth > windowHeight;
        }
        int orientation = getScreenOrientation(context);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        if (orientation == Configuration.ORIENTATION_UNDEFINED) {
            return isTvMode(context) || getSmallestScreenWidthDp(context) >= 600;
        }
        return false;
    }

    /**
     * Stacks each listed row vertically: spacers are hidden, children span the width with 6 dp
     * gaps, and buttons become 40 dp, end-aligned with an 8 dp gap; the button root is then
     * stacked with arrangeVerticalButtons. Skipped in TV mode and whenever shouldUseWideLayout is
     * true.
     */
    public static void arrangeVerticalLayouts(Context context, View contentView, int[] rowLayoutIds, int buttonRootId, boolean tabletLayout) {
        if (contentView == null || isTvMode(context) || shouldUseWideLayout(context, contentView)) {
            return;
        }
        for (int rowId : rowLayoutIds) {
            View rowView = findViewSafe(contentView, rowId);
            if (!(rowView instanceof LinearLayout)) {
                continue;
            }
            LinearLayout row = (LinearLayout) rowView;
            row.setOrientation(LinearLayout.VERTICAL);
            row.setGravity(Gravity.START);
            for (int i = 0; i < row.getChildCount(); i++) {
                View child = row.getChildAt(i);
                if (child == null) {
                    continue;
                }
                if (isSpacerView(child)) {
                    child.setVisibility(View.GONE);
                    continue;
                }
                LinearLayout.LayoutParams params = getLinearLayoutParams(child);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.weight = 0f;
                params.setMarginStart(0);
                params.setMarginEnd(0);
                params.topMargin = i == 0 ? 0 : dpToPx(row, 6);
                if (child instanceof Button) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = dpToPx(row, 40);
                    params.gravity = Gravity.END;
                    params.topMargin = dpToPx(row, 8);
                } else if (child instanceof EditText) {
                    applyEditTextStyle(child);
                } else if (child instanceof Spinner) {
                    child.setMinimumHeight(dpToPx(child, 40));
                    child.setPadding(child.getPaddingStart(), 0, child.getPaddingEnd(), 0);
                }
                setLayoutParamsSafe(child, params);
            }
        }
        View buttonRootView = findViewSafe(contentView, buttonRootId);
        if (buttonRootView instanceof LinearLayout) {
            arrangeVerticalButtons((LinearLayout) buttonRootView, tabletLayout);
        }
    }

    /**
     * The wide layout is used when the window is wider than tall; in a landscape configuration
     * with a portrait-shaped window it is still used if the content has compress_name_root or
     * decompress_path_root. A portrait configuration goes wide only when the window is wider than
     * tall.
     */
    public static boolean shouldUseWideLayout(Context context, View contentView) {
        int orientation = getScreenOrientation(context);
        boolean tabletLayout = isTabletLayout(context, contentView);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (tabletLayout) {
                return true;
            }
            if (contentView == null) {
                return false;
            }
            return findViewSafe(contentView, R.id.compress_name_root) != null
                    || findViewSafe(contentView, R.id.decompress_path_root) != null;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT && tabletLayout) {
            return true;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return tabletLayout;
    }

    /**
     * Applies computeDialogWidth to decorView's LayoutParams, only when they differ, and to the
     * dialog window with wrap-content height; a non-positive width changes nothing.
     */
    public static void applyDialogWidth(Dialog dialog, View decorView, int widthDimenId) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        int maxDialogWidth = computeDialogWidth(widthDimenId, dialog, dialog.getContext());
        if (maxDialogWidth > 0) {
            try {
                ViewGroup.LayoutParams params = decorView.getLayoutParams();
                if (params != null && params.width != maxDialogWidth) {
                    params.width = maxDialogWidth;
                    setLayoutParamsSafe(decorView, params);
                }
                dialog.getWindow().setLayout(maxDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * True for a SecurityException or any throwable whose message mentions "permission denied" or
     * "permission deny" in any case; null gives false.
     */
    public static boolean isPermissionError(Throwable throwable) {
        return throwable instanceof SecurityException || (throwable != null && containsPermissionDenied(throwable.getMessage()));
    }

    /**
     * Raises the bottom padding of each plain Button's parent to
     * dialog_button_container_padding_bottom, or 16 dp if it is missing; larger padding is kept,
     * and a null context sets the target to 0 so nothing changes.
     */
    public static void adjustButtonBottomPadding(Context context, View view) {
        if (view == null) {
            return;
        }
        if (view instanceof Button && !(view instanceof CompoundButton) && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int bottomPadding = 0;
            if (context != null) {
                try {
                    bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.dialog_button_container_padding_bottom);
                } catch (Exception ignored) {
                    bottomPadding = (int) AppUtils.dpToPx(context.getResources(), 16f);
                }
            }
            if (parent.getPaddingBottom() < bottomPadding) {
                parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(),
                        parent.getPaddingRight(), bottomPadding);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                adjustButtonBottomPadding(context, group.getChildAt(i));
            }
        }
    }

    /**
     * Lowercases with Locale.US so the match does not depend on the device language.
     */
    public static boolean containsPermissionDenied(String message) {
        if (message == null) {
            return false;
        }
        String lowerCase = message.toLowerCase(Locale.US);
        return lowerCase.contains("permission denied") || lowerCase.contains("permission deny");
    }

    /**
     * TV-only focus setup: styles buttons and pads their containers, then either refreshes a
     * ButtonGroup stored under the tv_dialog_focus_controller tag or, when focus is missing or on
     * an unsuitable button, focuses the one focusable button if exactly one exists.
     */
    public static void setupDialogFocus(Context context, final View contentView) {
        if (context == null || contentView == null || !isTvDevice(context)) {
            return;
        }
        applyDialogButtonStyle(context, contentView);
        adjustButtonBottomPadding(context, contentView);
        Object tag = contentView.getTag(R.id.tv_dialog_focus_controller);
        if (tag instanceof ButtonGroup) {
            ButtonGroup loader = (ButtonGroup) tag;
            loader.refreshState();
            // A pending focus is applied once and cleared, then a TaskRunnable with code 14 is
            // posted for the group.
            if (loader.focusPending) {
                loader.applyFocus();
                loader.focusPending = false;
                try {
                    contentView.post(new TaskRunnable(14, loader));
                } catch (Exception ignored) {
                }
            }
            return;
        }
        View focusedView = contentView.findFocus();
        // A focused view that is not a Button is left alone; only no focus or an unsuitable button
        // starts the search.
        if (focusedView == null || focusedView instanceof Button) {
            if (focusedView instanceof Button && isFocusableButton(focusedView)) {
                return;
            }
            View[] selected = new View[1];
            int[] visibleCount = new int[1];
            findFirstFocusableButton(contentView, selected, visibleCount);
            // Only focus automatically when exactly one focusable button exists.
            View first = visibleCount[0] == 1 ? selected[0] : null;
            if (first != null) {
                try {
                    first.requestFocus();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * A view counts as a spacer when it has no id and is not an EditText, Button, Spinner or
     * RadioGroup, so an id-less TextView or layout also counts.
     */
    public static boolean isSpacerView(View view) {
        return view.getId() == View.NO_ID
                && !(view instanceof EditText)
                && !(view instanceof Button)
                && !(view instanceof Spinner)
                && !(view instanceof RadioGroup);
    }

    /**
     * Gives every plain Button in the tree the TV button background and text colours and clears
     * its selected state; the walk stops at buttons.
     */
    public static void applyDialogButtonStyle(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        if (view instanceof Button && !(view instanceof CompoundButton)) {
            try {
                view.setSelected(false);
                view.setBackgroundResource(R.drawable.tv_dialog_button_bg);
                ((Button) view).setTextColor(context.getResources().getColorStateList(R.color.tv_dialog_button_text, null));
            } catch (Exception ignored) {
            }
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyDialogButtonStyle(context, group.getChildAt(i));
            }
        }
    }

    /**
     * Checks only the UI mode type bits, ignoring the night-mode bits in the same field; a null
     * context gives false.
     */
    public static boolean isTelevisionUiMode(Context context) {
        return context != null
                && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
                == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * On TV devices only, gives the dialog window the modern background, a 0.62 dim and 28 dp
     * elevation.
     */
    public static void applyModernWindowStyle(Dialog dialog) {
        Context context = dialog.getContext();
        if (context == null || !isTvDevice(context)) {
            return;
        }
        if (dialog.getWindow() == null) {
            return;
        }

        Window window = dialog.getWindow();

        try {
            window.setBackgroundDrawable(context.getDrawable(R.drawable.dialog_window_modern_bg));
            window.setDimAmount(0.62f);

            window.setElevation(AppUtils.dpToPx(context.getResources(), 28f));
        } catch (Exception ignored) {
        }
    }

    /**
     * A MainActivity decides by its fragmentRegistry mode alone: mode 4 means TV, any other mode
     * does not, even under a television UI mode; any other context uses the UI mode type. Null and
     * failures give false.
     */
    public static boolean isTvMode(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Context current = unwrapActivity(context);
            if (current != null) {
                context = current;
            }
            if (context instanceof MainActivity) {
                ActivityState state = ((MainActivity) context).fragmentRegistry;
                if (state != null && state.currentMode == 4) {
                    return true;
                }
            } else if ((context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Big-endian read; the top byte needs no mask because the shift pushes its sign extension out:
     * 01 02 03 04 gives 0x01020304 and FF 00 00 00 gives -16777216.
     */
    public static int readIntBigEndian(byte[] buffer, int offset) {
        int b1 = buffer[offset] << 24;
        int b2 = (buffer[offset + 1] & 0xff) << 16;
        int b3 = (buffer[offset + 2] & 0xff) << 8;
        int b4 = buffer[offset + 3] & 0xff;
        return b1 | b2 | b3 | b4;
    }

    /**
     * Asks AppUtils.isTvDevice with the unwrapped activity when there is one, else with the
     * context; failures give false.
     */
    public static boolean isTvDevice(Context context) {
        try {
            Activity activity = unwrapActivity(context);
            Context deviceContext = activity != null ? activity : context;
            return deviceContext != null && AppUtils.isTvDevice(deviceContext);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Stores the dialog in MainActivity's dialog field unless the activity is finishing or
     * destroyed; other contexts are left as they are.
     */
    public static void registerDialogWithActivity(Context context, AlertDialogWrapper dialog) {
        if (context instanceof Activity) {
            try {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
                if (activity.isDestroyed()) {
                    return;
                }
            } catch (Exception ignored) {
                return;
            }
        }
        if (context instanceof MainActivity) {
            try {
                ((MainActivity) context).dialog = dialog;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Non-TV devices allow every provider; on TV the DROPBOX and GOOGLE_DRIVE types are refused
     * and all others allowed.
     */
    public static boolean isCloudProviderAllowed(Context context, ProviderType providerType) {
        if (!AppUtils.isTvDevice(context)) {
            return true;
        } else {
            return providerType != ProviderType.DROPBOX && providerType != ProviderType.GOOGLE_DRIVE;
        }
    }

    /**
     * An out-of-range start or end goes to IndexErrors.outOfBounds with the message prefix and
     * size; a start after the end goes to Log2.fail. The method returns afterwards if those calls
     * return.
     */
    public static void checkSubRange(int startIndex, int endIndex, int size) {
        if (startIndex >= 0 && endIndex <= size) {
            if (startIndex <= endIndex) {
                return;
            }

            Log2.fail(Strings.joinPair(startIndex, endIndex, "startIndex: ", " > endIndex: "));
            return;
        }

        IndexErrors.outOfBounds(StringUtils.concat("startIndex: ", startIndex, ", endIndex: ", endIndex, ", size: "), size);
    }

    /**
     * Little-endian read: 01 02 03 04 gives 0x04030201.
     */
    public static int readIntLittleEndian(byte[] buffer, int offset) {
        int b1 = buffer[offset] & 0xff;
        int b2 = (buffer[offset + 1] & 0xff) << 8;
        int b3 = (buffer[offset + 2] & 0xff) << 16;
        int b4 = buffer[offset + 3] << 24;
        return b1 | b2 | b3 | b4;
    }

    /**
     * Same checks as checkSubRange, with fromIndex and toIndex named in the messages.
     */
    public static void checkFromToRange(int fromIndex, int toIndex, int size) {
        if (fromIndex >= 0 && toIndex <= size) {
            if (fromIndex <= toIndex) {
                return;
            }

            Log2.fail(Strings.joinPair(fromIndex, toIndex, "fromIndex: ", " > toIndex: "));
            return;
        }

        IndexErrors.outOfBounds(StringUtils.concat("fromIndex: ", fromIndex, ", toIndex: ", toIndex, ", size: "), size);
    }

    /**
     * Masks each half to 32 unsigned bits before combining, so a negative low word does not fill
     * the high word with ones.
     */
    public static long readLongLittleEndian(byte[] buffer, int offset) {
        int lo = readIntLittleEndian(buffer, offset);
        int hi = readIntLittleEndian(buffer, offset + 4);
        return ((hi & 0xffffffffL) << 32) | (lo & 0xffffffffL);
    }

    /**
     * Walks back from the end to the last Button that is not GONE and zeroes only its end margin.
     */
    public static void clearLastButtonEndMargin(LinearLayout buttonRoot) {
        for (int i = buttonRoot.getChildCount() - 1; i >= 0; i--) {
            View child = buttonRoot.getChildAt(i);
            if (!(child instanceof Button) || child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams params = getLinearLayoutParams(child);
            params.setMarginEnd(0);
            setLayoutParamsSafe(child, params);
            return;
        }
    }

    /**
     * Takes (offset, value, result) in that order, unlike writeIntBigEndian's (result, value,
     * offset); the high word is written first.
     */
    public static void writeLongBigEndian(int offset, long value, byte[] result) {
        writeIntBigEndian(result, (int) (value >>> 32), offset);
        writeIntBigEndian(result, (int) (value & 0xffffffffL), offset + 4);
    }

    public static byte[] cloneBytes(byte[] list) {
        return list == null ? null : (byte[]) list.clone();
    }

    /**
     * The low word is written first; same argument order as writeLongBigEndian.
     */
    public static void writeLongLittleEndian(int offset, long value, byte[] result) {
        writeIntLittleEndian(result, (int) (0xffffffffL & value), offset);
        writeIntLittleEndian(result, (int) (value >>> 32), offset + 4);
    }

    /**
     * Depth-first count of focusable plain buttons that records the first one in first[0]; it does
     * not descend into a matching button.
     */
    public static void findFirstFocusableButton(View view, View[] first, int[] count) {
        if (isFocusableButton(view)) {
            count[0]++;
            if (count[0] == 1) {
                first[0] = view;
            }
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findFirstFocusableButton(group.getChildAt(i), first, count);
            }
        }
    }

    /**
     * Returns null for a null context, a finishing or destroyed activity, or a failed
     * construction; otherwise sets the unwrapped activity as owner, which getDialogDecorView reads
     * first, and registers the dialog.
     */
    public static AlertDialogWrapper createThemedDialog(Context context, int themeId) {
        if (context == null) {
            return null;
        }
        AlertDialogWrapper result;
        try {
            if (context instanceof Activity) {
                Activity currentActivity = (Activity) context;
                if (currentActivity.isFinishing() || currentActivity.isDestroyed()) {
                    return null;
                }
            }
            result = new AlertDialogWrapper(context, themeId);
        } catch (Exception e) {
            return null;
        }
        Activity ownerActivity = unwrapActivity(context);
        if (ownerActivity != null) {
            result.setOwnerActivity(ownerActivity);
        }
        registerDialogWithActivity(context, result);
        return result;
    }

    /**
     * A null side yields a copy of the other, or null if both are null; otherwise first then
     * second in a new array, so {1, 2} and {3} give {1, 2, 3}.
     */
    public static byte[] concatBytes(byte[] first, byte[] second) {
        if (first == null) {
            return cloneBytes(second);
        } else if (second == null) {
            return cloneBytes(first);
        } else {
            byte[] joined = new byte[first.length + second.length];
            System.arraycopy(first, 0, joined, 0, first.length);
            System.arraycopy(second, 0, joined, first.length, second.length);
            return joined;
        }
    }

    /**
     * Parses a frame header: a 16-bit sync word, a 16-bit size (0xFFFF escapes to a 24-bit size
     * with a 7-byte header instead of 4), skipped fields, a 10-bit counter, a sample-rate bit and
     * a 4-bit frame-rate index. Example: a size of 1000 gives a 1004-byte frame, or 1006 with the
     * sync word 44097.
     */
    public static AacFrameInfo readAudioHeader(BitReader data) {
        int syncword = data.readBits(16);
        int payloadSize = data.readBits(16);
        int headerSize;
        if (payloadSize == 65535) {
            payloadSize = data.readBits(24);
            headerSize = 7;
        } else {
            headerSize = 4;
        }

        int frameSize = payloadSize + headerSize;
        if (syncword == 44097) {
            frameSize += 2;
        }

        // When the 2-bit field is 3, 2-bit groups are read until a clear continuation bit.
        if (data.readBits(2) == 3) {
            do {
                data.readBits(2);
            } while (data.readBit());
        }

        int sequenceCounter = data.readBits(10);
        // A set bit followed by a non-zero 3-bit value means two more bits to skip.
        if (data.readBit() && data.readBits(3) > 0) {
            data.skipBits(2);
        }

        int sampleRate;
        if (data.readBit()) {
            sampleRate = 48000;
        } else {
            sampleRate = 44100;
        }

        int frameRateIndex = data.readBits(4);
        int[] table = ViewDialogUtils.frameSizeTable;
        int sampleCount;
        // Sample counts come from frameSizeTable: at 44100 Hz only for index 13, at 48000 Hz for
        // any index below 14, otherwise 0.
        if (sampleRate == 44100 && frameRateIndex == 13) {
            sampleCount = table[frameRateIndex];
        } else if (sampleRate == 48000 && frameRateIndex < 14) {
            sampleCount = table[frameRateIndex];
            // At 48000 Hz some indices gain one sample for certain counter values mod 5: counter 7
            // (mod 5 is 2) with index 8 gives 800 + 1 = 801.
            switch (sequenceCounter % 5) {
                case 1:
                case 3:
                    if (frameRateIndex == 3 || frameRateIndex == 8) {
                        sampleCount++;
                    }
                    break;
                case 2:
                    if (frameRateIndex == 8 || frameRateIndex == 11) {
                        sampleCount++;
                    }
                    break;
                case 4:
                    if (frameRateIndex == 3 || frameRateIndex == 8 || frameRateIndex == 11) {
                        sampleCount++;
                    }
                    break;
                default:
                    break;
            }
        } else {
            sampleCount = 0;
        }
        return new AacFrameInfo(sampleRate, frameSize, sampleCount);
    }

    /**
     * Every element must be non-null; the total length is summed first, then each array is copied
     * in order.
     */
    public static byte[] concatAll(byte[][] lists) {
        int totLen = 0;
        int index;
        for(index = 0; index != lists.length; ++index)
            totLen += lists[index].length;

        byte[] newList = new byte[totLen];
        int dstPos = 0;
        for(index = 0; index != lists.length; ++index) {
            System.arraycopy(lists[index], 0, newList, dstPos, lists[index].length);
            dstPos += lists[index].length;
        }
        return newList;
    }

    /**
     * Reads a 5-bit index and skips optional fields; when the extension bit is set and a 3-bit
     * value is 0 or 1, records the index as config.audioObjectType, but only if none was recorded
     * yet (-1) and the index is 0 to 15. A further set bit leads to readLanguageTag.
     */
    public static void readGaSpecificConfig(BitReader data, AudioConfig config) throws MalformedStreamException {
        int audioObjectTypeIndex = data.readBits(5);
        data.skipBits(2);
        if (data.readBit()) {
            data.skipBits(5);
        }

        // Indices 7 to 10 carry one extra bit that is skipped.
        if (audioObjectTypeIndex >= 7 && audioObjectTypeIndex <= 10) {
            data.skipBit();
        }

        if (data.readBit()) {
            int extensionFlag = data.readBits(3);
            if (config.audioObjectType == -1 && audioObjectTypeIndex >= 0 && audioObjectTypeIndex <= 15 && (extensionFlag == 0 || extensionFlag == 1)) {
                config.audioObjectType = audioObjectTypeIndex;
            }

            if (data.readBit()) {
                readLanguageTag(data);
            }
        }
    }

    /**
     * Fills the spinner from a string-array resource using the compress item and dropdown layouts,
     * with the TV or regular popup background; the adapter context prefers the unwrapped activity.
     */
    public static void setupSpinnerAdapter(Context context, Spinner spinner, int itemsArrayResId) {
        if (spinner == null) {
            return;
        }

        Context adapterContext = unwrapActivity(context != null ? context : spinner.getContext());
        if (adapterContext == null) {
            adapterContext = context != null ? context : spinner.getContext();
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(adapterContext,
                itemsArrayResId, R.layout.spinner_item_compress);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_compress);
        spinner.setAdapter(adapter);
        spinner.setPopupBackgroundDrawable(adapterContext.getDrawable(isTvDevice(adapterContext)
                ? R.drawable.spinner_dropdown_bg_tv
                : R.drawable.spinner_dropdown_bg));
    }

    /**
     * Walks an 8-bit count of elements, each either 24 skipped bits or an optional 6-bit channel
     * count plus one; config.channelCount is overwritten each time, so the last element with the
     * flag wins. A final set bit can lead to a language tag.
     */
    public static void readChannelConfig(BitReader data, AudioConfig config) throws MalformedStreamException {
        data.skipBits(2);
        boolean channelRelation = data.readBit();

        int numberOfElements = data.readBits(8);
        for (int i = 0; i < numberOfElements; ++i) {
            data.skipBits(2);
            if (data.readBit()) {
                data.skipBits(5);
            }

            if (channelRelation) {
                data.skipBits(24);
            } else {
                if (data.readBit()) {
                    if (!data.readBit()) {
                        data.skipBits(4);
                    }
                    config.channelCount = data.readBits(6) + 1;
                }

                data.skipBits(4);
            }
        }

        if (data.readBit()) {
            data.skipBits(3);
            boolean languageTagFlag = data.readBit();
            if (languageTagFlag) {
                readLanguageTag(data);
            }
        }
    }

    /**
     * Compares len bytes of a at aOff with b at bOff, visiting every byte so the timing does not
     * depend on where a difference occurs. Null a, negative len or offsets leaving too few bytes
     * go to the fail helpers and give false if those return.
     */
    public static boolean constantTimeRangeEquals(byte[] a, int len, int aOff, byte[] b, int bOff) {
        if (a == null) {
            TypeTagAdapter.fail("'a' cannot be null");
            return false;
        }

        if (len < 0) {
            Log2.fail("'len' cannot be negative");
            return false;
        }

        if (aOff > (a.length - len)) {
            Checks.fail("'aOff' value invalid for specified length");
            return false;
        }

        if (bOff > (b.length - len)) {
            Checks.fail("'bOff' value invalid for specified length");
            return false;
        }

        int d = 0;
        for (int i = 0; i < len; ++i) {
            d |= a[aOff + i] ^ b[bOff + i];
        }

        return d == 0;
    }

    /**
     * Parses the comma-separated picked_file_ids extra into distinct trimmed ids in first-seen
     * order. A missing or blank value gives an empty list; an empty entry, one longer than 1024
     * characters, or more than 1000 distinct ids goes to Log2.fail and gives null. Example: "a,
     * b,a" gives [a, b], while "a,b," fails because split with -1 keeps the trailing empty entry.
     */
    public static List getPickedFileIds(TimelineInfo request) {
        BaseBundle extras = request.extras;
        String pickedFileIds = extras == null ? null : extras.getString("picked_file_ids");

        if (pickedFileIds == null || pickedFileIds.trim().isEmpty()) {
            return Collections.EMPTY_LIST;
        }

        Set<String> fileIds = new LinkedHashSet<>();

        String[] rawFileIds = pickedFileIds.split(",", -1);
        for (String rawFileId : rawFileIds) {
            String fileId = rawFileId.trim();

            if (fileId.isEmpty() || fileId.length() > 1024) {
                Log2.fail("Google Picker returned an invalid file ID");
                return null;
            }

            fileIds.add(fileId);

            if (fileIds.size() > 1000) {
                Log2.fail("Google Picker returned too many items");
                return null;
            }
        }

        return Collections.unmodifiableList(new ArrayList<String>(fileIds));
    }

    /**
     * The length difference is folded into nonEqual by XOR and the loops visit all of list2, so
     * the timing does not reveal the first differing position. Null on either side gives false;
     * the same array gives true.
     */
    public static boolean constantTimeEquals(byte[] list1, byte[] list2) {
        int len;

        if (list1 != null && list2 != null) {
            if (list1 == list2) {
                return true;
            } else {
                if (list1.length < list2.length) {
                    len = list1.length;
                } else {
                    len = list2.length;
                }

                int nonEqual = list1.length ^ list2.length;

                int i;
                for (i = 0; i != len; ++i) {
                    nonEqual |= list1[i] ^ list2[i];
                }

                // Extra bytes of a longer list2 are still visited; d ^ ~d is all ones, so unequal
                // lengths stay unequal.
                for (i = len; i < list2.length; ++i) {
                    byte d = list2[i];
                    nonEqual |= d ^ ~d;
                }

                if (nonEqual == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Looks up the _id of the row whose _data equals path in mediaUri and appends it to fallback;
     * no row, no _id column or any failure gives null. The finally block closes the cursor, also
     * after the early return.
     */
    public static Uri queryMediaUri(Context context, Uri mediaUri, String path, Uri fallback) {
        Cursor cursor = null;

        if (context != null && mediaUri != null && !TextUtils.isEmpty("_id") && !TextUtils.isEmpty("_data") && !TextUtils.isEmpty(path) && fallback != null) {
            try {
                cursor = context.getContentResolver().query(mediaUri, new String[] {"_id"}, "_data=? ", new String[] {path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex("_id");
                    if (idIndex >= 0) {
                        return Uri.withAppendedPath(fallback, String.valueOf(cursor.getLong(idIndex)));
                    }
                }

                return null;
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
