/*
 * Three constants naming the roles a view can play: parent, obstruction, underlying.
 */
package unnamed;

public enum ObstructionViewType {
    PARENT_VIEW,
    OBSTRUCTION_VIEW,
    UNDERLYING_VIEW;

    ObstructionViewType() {}
}
