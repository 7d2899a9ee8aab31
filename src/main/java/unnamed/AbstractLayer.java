/*
 * Abstract subtype of ModelBase that adds no members or behavior of its own.
 */
package unnamed;

public abstract class AbstractLayer extends ModelBase {
}
