/*
 * One object serving many callback interfaces: each interface method casts target to the type it
 * needs, so a dispatcher only works behind the interface that matches its target. Only onEvent and
 * invoke read kind to pick a branch; the other methods ignore it.
 */
package unnamed;

import android.net.Uri;

import androidx.credentials.playservices.HiddenActivity;

import com.jalsabex.filemanager.manager.OptionManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.nimbusds.jose.shaded.gson.JsonIOException;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public final class CallbackDispatcher2 implements ErrorCallback, ObjectConstructor, Acceptor, ByteInput, EventCallback, RequestHandler, DeliveryCallback, ObjectConsumer, Callback, TokenProvider, OnFailureListener {
   public final int kind;
   public final Object target;

   /**
    * The scope is not kept; kind 2 sends invoke to the branch that moves a placement by the shift.
    */
   public CallbackDispatcher2(PlacementScope scope, PixelShift shift) {
      this.kind = 2;
      this.target = shift;
   }

   public CallbackDispatcher2(int kind, Object target) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onEvent(Object result) {
      int kind = this.kind;
      Object target = this.target;
      // Kinds 5, 6 and 7 have their own branches and any other kind falls to the option branch, so
      // its target must be an OptionView; every branch does nothing for a null result.
      switch (kind) {
         case 5: {
            FileBrowser view = (FileBrowser) target;
            Event payload = (Event) result;
            if (payload != null) {
               try {
                  boolean flag = payload.refresh;
                  // Navigating to the current node with no extra arguments reloads it; any failure
                  // is swallowed so the event still returns normally.
                  if (flag) view.navigateTo(view.currentNode, null, null);
               } catch (Exception ignored) {}
            }
            return;
         }
         case 6: {
            PhoneHomeFragment view = (PhoneHomeFragment) target;
            if (result != null) {
               view.refresh();
            }
            return;
         }
         case 7: {
            ValueView view = (ValueView) target;
            ValuePayload payload = (ValuePayload) result;
            if (payload != null) {
               try {
                  view.applyValue(payload.value);
               } catch (Exception ignored) {}
            }
            return;
         }
         default: {
            OptionView view = (OptionView) target;
            OptionPayload payload = (OptionPayload) result;
            if (payload != null) {
               int index = payload.index;
               OptionManager manager = OptionManager.getInstance();
               // The primary index is checked first, so when it equals the selected one only
               // onPrimaryIndex runs. With options [a, b, c], selected b and primary 0, index 1
               // calls onSelectedIndex and index 2 calls neither.
               if (index == manager.primaryIndex()) {
                  view.onPrimaryIndex();
               } else if (index == Arrays.asList(manager.options).indexOf(manager.selected)) {
                  view.onSelectedIndex();
               }
            }
            return;
         }
      }
   }

   @Override
   public void accept(Object item) {
      EventPayload payload = (EventPayload) this.target;
      ((EventSink) item).consume(payload);
   }

   @Override
   public final void dispatch(EventSink sink, EventMeta meta) {
      ((ObjectConsumer) this.target).accept(sink);
   }

   @Override
   public Object construct() {
      // Gson's constructor for a type it can't create: it fails with the stored message.
      throw new JsonIOException((String) this.target);
   }

   @Override
   public int read() throws IOException {
      // The counter advances by one only when a byte arrived, and the mask keeps the value in 0 to
      // 255 so it never collides with -1, the end marker.
      CountingReader reader = (CountingReader) this.target;
      int read = reader.input.read();
      if (read != -1) {
         reader.advance(1L);
         return read & 0xff;
      }
      return -1;
   }

   @Override
   public void onError(Exception error) {
      ((ServerResponse) this.target).abort();
   }

   @Override
   public void serveDelete(ServerRequest request, ServerResponse response) {
      // Checks run in order: authorization, forbidden request (403), non-form body (400), then a
      // missing or non-delete _method field (400); each failure ends the response at once.
      FileWebServer server = (FileWebServer) this.target;
      if (!server.authorize(request, response)) {
         return;
      }
      if (FileWebServer.isForbidden(request)) {
         response.code = 403;
         response.end();
         return;
      }
      RequestBody body = request.body;
      if (!(body instanceof FormBody)) {
         response.code = 400;
         response.end();
         return;
      }
      // forms send the DELETE verb through a "_method" field
      if ("delete".equalsIgnoreCase(((FormBody) body).fields.get("_method"))) {
         // Every "/files/" in the path is removed, then the rest is URL-decoded, keeping the raw
         // text if decoding throws or gives null; "/files/docs/a%20b.txt" becomes "docs/a b.txt".
         String path = request.path.replace("/files/", "");
         try {
            String decoded = Uri.decode(path);
            if (decoded != null) {
               path = decoded;
            }
         } catch (RuntimeException ignored) {}
         File file = FileWebServer.resolveFile(path);
         // Missing paths, directories and protected files all answer 404; a failed delete answers
         // 500, and a successful one ends with the default code after the media store is told.
         if (file != null && file.exists() && file.isFile() && !FileWebServer.isProtected(file)) {
            if (file.delete()) {
               MediaStoreHelper.notifyFileDeleted(server.context, file.getAbsolutePath());
               response.end();
               return;
            }
            response.code = 500;
            response.end();
            return;
         }
         response.code = 404;
         response.end();
         return;
      }
      response.code = 400;
      response.end();
   }

   @Override
   public String getAccessToken(boolean forFamily) {
      return ((OneDriveTokenProvider)this.target).getCredentials(forFamily).token;
   }

   @Override
   public void invoke(Object value) {
      int kind = this.kind;
      Object target = this.target;
      // Kind 2 adds the shift to the placement's offsets, so offset (10, 4) with shift (3, -1)
      // becomes (13, 3); any other kind applies the flag state's value and enabled flag to the
      // target.
      switch (kind) {
         case 2: {
            PixelShift shift = (PixelShift) target;
            Placement placement = (Placement) value;
            placement.offsetX += shift.shiftX;
            placement.offsetY += shift.shiftY;
            return;
         }
         default: {
            FlagState state = (FlagState) target;
            FlagTarget flagTarget = (FlagTarget) value;
            boolean enabled = state.enabled;
            flagTarget.apply(state.value, enabled);
            return;
         }
      }
   }

   @Override
   public void onFailure(Exception e) {
      // The library's own failure handler is private: the failure goes back through the caller's result
      // receiver the same way, and the activity ends.
      CallbackAdapter.reportFailure((HiddenActivity) this.target, e, "During get sign-in intent");
   }
}
