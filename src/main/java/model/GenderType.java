/*
 * SizeEntry.entriesOf chooses its page list by this value, and AppSettings builds size array names
 * from its lower-case name.
 */
package model;

/** Whose size charts the size converter shows; stored by name in SizeHistory.gender_type. */
public enum GenderType {
    MEN,
    WOMEN
}
