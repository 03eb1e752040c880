/*
 * Stand-in for IndexableRecyclerView's IndexableEntity (me.yokeyword.indexablerv), because no
 * registry here serves that library: an item that the indexed list groups by the first letter of
 * its index field.
 */
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    /** Receives the spelling the list sorts the item by. */
    void setFieldPinyinIndexBy(String pinyin);
}
