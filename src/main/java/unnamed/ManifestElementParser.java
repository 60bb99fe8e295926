/*
 * Combines several roles that share four untyped Object fields, and each field's meaning is fixed
 * by whichever constructor or method last set it. As a file task, it walks a list of FileNode
 * items and calls processItem on each one until a CancelSignal reports cancellation. As an XML
 * parser, it reads a pull-parser stream, hands nested QualityLevel, Protection and StreamIndex
 * elements to child parsers linked through parent, and lets findAttribute look values up that
 * chain. It also holds static attribute and close helpers, a loopback listener run through
 * serverSocket and parent, and short buffers reset by clearBuffers. Each method casts the fields
 * to the types its own setup stored, so calls must match the constructor that was used.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ManifestElementParser implements Task {
  public Object serverSocket;
  public Object elementName;
  public Object parent;
  public Object attributes;

  // Buffer layout: a pair, two 16x8 tables and a 256-entry table.
  public ManifestElementParser() {
    // clearBuffers casts all four fields to these short arrays, so it only works on instances
    // built here.
    this.serverSocket = new short[2];
    this.parent = new short[16][8];
    this.attributes = new short[16][8];
    this.elementName = new short[256];
  }

  /**
   * Returns an empty string instead of throwing, both for an unsupported charset and for a
   * malformed escape such as a lone "%" that makes URLDecoder throw IllegalArgumentException.
   */
  public static String decodeUrl(String url) {
    String newUri = null;
    try {
      newUri = URLDecoder.decode(url, "UTF8");
    } catch (UnsupportedEncodingException ignored) {} catch (IllegalArgumentException e) {}
    return (newUri == null) ? "" : newUri;
  }

  /**
   * An absent attribute yields -1, which a caller cannot tell apart from a literal "-1". A present
   * but non-numeric value such as "abc" is wrapped in a ParserException.
   */
  public static int optIntAttribute(XmlPullParser parser, String name) throws ParserException {
    String value = parser.getAttributeValue(null, name);
    if (value != null) {
      try {
        return Integer.parseInt(value);
      } catch (NumberFormatException e) {
        throw ParserException.fromCause(e, null);
      }
    }
    return -1;
  }

  /**
   * Same rules as optIntAttribute, except that an absent attribute returns the caller's
   * defaultValue instead of -1.
   */
  public static long optLongAttribute(XmlPullParser parser, String name, long defaultValue)
      throws ParserException {
    String value = parser.getAttributeValue(null, name);
    if (value != null) {
      try {
        return Long.parseLong(value);
      } catch (NumberFormatException e) {
        throw ParserException.fromCause(e, null);
      }
    } else {
      return defaultValue;
    }
  }

  /**
   * Unlike the opt variants, a missing attribute is an error and raises MissingAttributeException
   * with the attribute name.
   */
  public static int getIntAttribute(XmlPullParser parser, String name) throws ParserException {
    String value = parser.getAttributeValue(null, name);
    if (value == null) {
      throw new MissingAttributeException(name);
    }
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      throw ParserException.fromCause(e, null);
    }
  }

  /**
   * Null is ignored and close failures are swallowed, so this is safe to call from cleanup paths.
   */
  public static final void closeStream(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignored) {
      }
    }
  }

  public static final void closeSocket(Socket socket) {
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * Builds a fresh list and copies only the non-null entries, so later changes to the caller's
   * list do not affect execute.
   */
  public ManifestElementParser(Context context, List list, CancelSignal cancelSignal,
      ProgressListener progressListener) {
    ArrayList paths = new ArrayList();
    this.serverSocket = paths;
    paths.clear();
    if (list != null) {
      for (FileNode fileHolder : (List<FileNode>) list) {
        if (fileHolder != null) {
          ((ArrayList) this.serverSocket).add(fileHolder);
        }
      }
    }
    this.elementName = (Object) cancelSignal;
    this.parent = (Object) context;
    this.attributes = (Object) progressListener;
  }

  @Override
  public void execute() throws Exception {
    ArrayList paths = (ArrayList) this.serverSocket;
    // Cancellation is checked before each item, so a cancel stops the loop at the next item and
    // not in the middle of one. An exception from processItem propagates and skips the remaining
    // items.
    for (int i = 0, len = paths.size(); i < len; i++) {
      FileNode fileHolder = (FileNode) paths.get(i);
      if (((CancelSignal) this.elementName).isCancelled()) {
        break;
      }
      this.processItem(fileHolder);
    }
  }

  @Override
  public void onStart() {}

  @Override
  public void onFinish() {}

  @Override
  public void onCancel() {}

  public abstract void processItem(FileNode fileHolder) throws Exception;

  public abstract Object buildResult();

  /**
   * Parser setup: parent is the enclosing parser used by findAttribute, and elementName is the tag
   * that parse waits for before it acts.
   */
  public ManifestElementParser(ManifestElementParser xmlParser, String baseUri, String rootElement) {
    this.parent = (Object) xmlParser;
    this.serverSocket = (Object) baseUri;
    this.elementName = (Object) rootElement;
    this.attributes = new LinkedList();
  }

  public ManifestElementParser(int i) {}

  public abstract void onStartElement(XmlPullParser parser) throws ParserException;

  public void onChildParsed(Object obj) {}

  /**
   * Searches this parser's own attributes in insertion order, so the first duplicate wins, then
   * recurses up the parent chain. For example, a QualityLevel child without a matching entry gets
   * its StreamIndex parent's value, and null comes back only when the root also lacks it.
   */
  public Object findAttribute(String name) {
    LinkedList attributes = (LinkedList) this.attributes;
    for (int i = 0; i < attributes.size(); i++) {
      Pair<String, Object> attribute = (Pair<String, Object>) attributes.get(i);
      if (((String)attribute.first).equals(name)) {
        return attribute.second;
      }
    }
    if (this.parent == null) {
      return null;
    }
    return ((ManifestElementParser) this.parent).findAttribute(name);
  }

  public boolean acceptsChild(String name) {
    return false;
  }

  public void onEndElement(XmlPullParser parser) {}

  public void onText(XmlPullParser parser) {}

  /**
   * Only meaningful after startListener, which stores a ServerSocket in serverSocket and the
   * listener Thread in parent.
   */
  public boolean isRunning() {
    return serverSocket != null && parent != null && !((ServerSocket) serverSocket).isClosed()
        && ((Thread) parent).isAlive();
  }

  /**
   * Only methods that StringUtil.matches with 2 or 3 have their body parsed into the files map. An
   * IOException gives status 16 with the message, and a ResponseException keeps its own status.
   * Every other path records the query string and answers "Not Found" with status 12.
   */
  public HttpResponse handleRequest(HttpRequest2 httpSession) {
    HashMap<String, String> files = new HashMap<String, String>();
    int method = httpSession.method;
    if (StringUtil.matches(2, method) || StringUtil.matches(3, method)) {
      try {
        httpSession.parseBody(files);
      } catch (IOException ioe) {
        return new HttpResponse("text/plain", 16, "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
      } catch (ResponseException re) {
        return new HttpResponse("text/plain", re.status, re.getMessage());
      }
    }
    httpSession.params.put("NanoHttpd.QUERY_STRING", httpSession.queryString);
    return new HttpResponse("text/plain", 12, "Not Found");
  }

  /**
   * Events before the first tag named elementName are ignored. An unknown child is skipped by
   * depth counting, for example <Foo><Bar/></Foo> goes 1, 2, 1, 0 and then parsing resumes.
   * Returns null if the document ends before the closing tag.
   */
  public Object parse(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
    int eventType;
    String elementName;
    boolean foundStartTag = false;
    int skippingElementDepth = 0;
    while ((eventType = xmlPullParser.getEventType()) != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG:
          elementName = xmlPullParser.getName();
          // A nested tag with the same name as this parser's element calls onStartElement again
          // instead of being delegated to a child parser.
          if (((String) this.elementName).equals(elementName)) {
            foundStartTag = true;
            onStartElement(xmlPullParser);
          } else if (foundStartTag) {
            if (skippingElementDepth > 0) {
              skippingElementDepth++;
            } else if (acceptsChild(elementName)) {
              onStartElement(xmlPullParser);
            } else {
              String baseUri = (String) this.serverSocket;
              ManifestElementParser child = null;
              if ("QualityLevel".equals(elementName)) {
                child = new QualityLevelParser(this, baseUri, "QualityLevel");
              } else if ("Protection".equals(elementName)) {
                child = new ProtectionParser(this, baseUri, "Protection");
              } else if ("StreamIndex".equals(elementName)) {
                child = new StreamIndexParser(this, baseUri);
              }
              if (child == null) {
                skippingElementDepth = 1;
              } else {
                // The child parser returns while sitting on its own end tag without advancing, so
                // the next call at the loop's end moves past it.
                onChildParsed(child.parse(xmlPullParser));
              }
            }
          }
          break;
        case XmlPullParser.TEXT:
          if (foundStartTag && skippingElementDepth == 0) {
            onText(xmlPullParser);
          }
          break;
        case XmlPullParser.END_TAG:
          if (foundStartTag) {
            if (skippingElementDepth > 0) {
              skippingElementDepth--;
            } else {
              elementName = xmlPullParser.getName();
              onEndElement(xmlPullParser);
              // End tags of accepted children do not end parsing; any other end tag at depth zero,
              // normally this element's own, finishes with buildResult.
              if (!acceptsChild(elementName)) {
                return buildResult();
              }
            }
          }
          break;
      }
      xmlPullParser.next();
    }
    return null;
  }

  /**
   * Appends without replacing, so a repeated name keeps its earlier value for findAttribute.
   */
  public void putAttribute(String name, Object value) {
    ((LinkedList) this.attributes).add(Pair.create(name, value));
  }

  public void clearBuffers() {
    AppContextHolder.fillWith1024((short[]) serverSocket);
    for (int i = 0; i < ((short[][]) parent).length; i++) {
      AppContextHolder.fillWith1024(((short[][]) parent)[i]);
    }
    for (int i = 0; i < ((short[][]) attributes).length; i++) {
      AppContextHolder.fillWith1024(((short[][]) attributes)[i]);
    }
    AppContextHolder.fillWith1024((short[]) elementName);
  }

  /**
   * Replaces serverSocket and parent. Reuse must be set before bind to take effect, and the daemon
   * flag keeps the listener thread from blocking JVM exit.
   */
  public void startListener() throws IOException {
    this.serverSocket = new ServerSocket();
    ((ServerSocket) this.serverSocket).setReuseAddress(true);
    ((ServerSocket) this.serverSocket)
        .bind(new InetSocketAddress("127.0.0.1", 23456));
    Thread workerTask = new Thread(new WorkerTask(5, this));
    this.parent = workerTask;
    ((Thread) this.parent).setDaemon(true);
    ((Thread) this.parent).setName("NanoHttpd Main Listener");
    ((Thread) this.parent).start();
  }

  /**
   * Closing the server socket first stops new connections. Tracked client sockets are then closed
   * under the same lock that removeSocket uses, and finally the listener thread is joined. Every
   * failure is swallowed.
   */
  public void stopListener() {
    try {
      if (((ServerSocket) serverSocket) != null) {
        try {
          ((ServerSocket) serverSocket).close();
        } catch (IOException e) {
        }
      }
      synchronized (this) {
        for (Socket socket : (HashSet<Socket>) elementName) {
          closeSocket(socket);
        }
      }
      if (((Thread) this.parent) != null) {
        ((Thread) this.parent).join();
      }
    } catch (Exception e) {
    }
  }

  public synchronized void removeSocket(Socket finished) {
    ((HashSet) elementName).remove(finished);
  }
}
