package unnamed;

public interface TargetClassProvider extends DeclarationContainer {
  Class getTargetClass();
}
