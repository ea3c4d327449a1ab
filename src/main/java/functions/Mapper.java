/*
 * A one-method function from object to object; SubstringMapper implements it for text ranges.
 */
package functions;

public interface Mapper {
    Object map(Object value);
}
