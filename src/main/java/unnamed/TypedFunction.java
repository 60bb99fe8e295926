/*
 * Implements several small callback interfaces in one class, with kind choosing the behaviour
 * where a method branches. construct returns a ConcurrentHashMap for kind 2, a LinkedHashSet for
 * kind 3 and a LinkedTreeMap otherwise. It also holds static helpers that throw
 * IllegalStateException with a message built from a value, or that throw checked exceptions
 * without declaring them.
 */
package unnamed;

import java.io.EOFException;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class TypedFunction implements kotlin.jvm.functions.Function1, ListenerEvent, Acceptor, ObjectConsumer, Renderer, ValueVisitor, com.nimbusds.jose.shaded.gson.internal.ObjectConstructor {
   public final int kind;

   public TypedFunction(int kind) {
      this.kind = kind;
   }

   @Override
   public void accept(Object object) {
      ((IntTarget)object).release();
   }

   @Override
   public Object unsupported(CallbackDispatcher dispatcher, ControllerInfo controller, int index) {
      // Always throws. If dispatcher is null, the getClass call throws a NullPointerException
      // first.
      dispatcher.getClass();
      throw new ClassCastException();
   }

   /**
    * Returns the element only when it is a BaseDispatcher, and null otherwise.
    */
   @Override
   public Object invoke(Object object) {
      CoroutineElement element = (CoroutineElement)object;
      if((element instanceof BaseDispatcher)) {
         return (BaseDispatcher)element;
      }
      return null;
   }

   /**
    * Returns the first argument when it is non-null, otherwise the second when it is a
    * ContextElement, and otherwise null.
    */
   @Override
   public Object invoke(Object o1, Object o2) {
      ContextElement context = (ContextElement)o1;
      CoroutineElement element = (CoroutineElement)o2;
      if(context != null) {
         return context;
      }
      if(element instanceof ContextElement) {
         return (ContextElement)element;
      }
      return null;
   }

   @Override
   public Object construct() {
      switch(this.kind) {
      case 2:
         return new ConcurrentHashMap();
      case 3:
         return new LinkedHashSet();
      default:
         com.nimbusds.jose.shaded.gson.internal.LinkedTreeMap map = new com.nimbusds.jose.shaded.gson.internal.LinkedTreeMap(true);
         return map;
      }
   }

   @Override
   public void invokeEvent(Object object) {
      // Kinds 6 to 9 only cast to Message2, so a null argument or the wrong type throws. Every
      // other kind reports position feedback 1 to a PlayerListener2.
      switch(this.kind) {
      case 6:
         ((Message2)object).getClass();
         return;
      case 7:
         ((Message2)object).getClass();
         return;
      case 8:
         ((Message2)object).getClass();
         return;
      case 9:
         ((Message2)object).getClass();
         return;
      default:
         ((PlayerListener2)object).onPositionFeedback(1);
      }
   }


   public static void throwIllegalState(String msg, Object value) {
      throw new IllegalStateException(new StringBuilder(msg).append(value).toString());
   }

   public static void throwWithBuilder(StringBuilder sb, Object value) {
      sb.append(value);
      throw new IllegalStateException(sb.toString());
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> java.lang.RuntimeException rethrow(Throwable t) throws T {
      // The cast to T is erased at run time, so t is thrown unchanged while the compiler treats it
      // as the unchecked type T.
      throw (T) t;
   }

   /**
    * Throws CodedIOException with the given code, 0, the message and the cause. Because rethrow
    * has a RuntimeException return type, the throw statement compiles without a throws clause.
    */
   public static void throwWrapped(int errorCode, String message, Throwable cause) {
      try {
         throw new CodedIOException(errorCode, 0L, message, cause);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Throws a plain EOFException through the same rethrow, without declaring it.
    */
   public static void throwEof() {
      try {
         throw new EOFException();
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }
}
