/*
 * Links objects into a singly linked chain through a get and set next pair.
 */
package unnamed;

public interface Chainable {
    Chainable getNext();
    void setNext(Chainable chain);
}
