/*
 * Sorts ContactModel entries for the indexed list by comparing getIndex first and comparing
 * getChild_name only when two indexes are equal.
 */
package comparator;

import com.ellevio.kindergarten.teacher.model.ContactModel;

import java.util.Comparator;

/**
 * Orders children by their index letter, "#" after Z, and by name within a letter.
 */
public class ContactComparator implements Comparator<ContactModel> {

    @Override
    public int compare(ContactModel o1, ContactModel o2) {
        if (!o1.getIndex().equals(o2.getIndex())) {
            // Only one side can be "#" here, because equal indexes skip this block. Plain String
            // order would put "#" before "A", so it is forced last: "#" against "A" gives 1.
            if ("#".equals(o1.getIndex())) {
                return 1;
            }
            if ("#".equals(o2.getIndex())) {
                return -1;
            }
            return o1.getIndex().compareTo(o2.getIndex());
        }
        return o1.getChild_name().compareTo(o2.getChild_name());
    }
}
