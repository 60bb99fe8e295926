package unnamed;

import com.hierynomus.smbj.event.SMBEventBus;

/** The event bus of an SMB client (smbj's SMBEventBus); errorHandler is told of failed deliveries. */
public final class MessageBus {
    public final ErrorHandler errorHandler;
    public final SMBEventBus bus = new SMBEventBus();

    public MessageBus(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
}
