/* Stand-in for the Blu-ray player's platform (BD-J): a JavaTV service (on a disc: a title). */
package javax.tv.service;

public interface Service {
}
