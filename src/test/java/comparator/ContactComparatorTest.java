/*
 * Sorts six contacts with ContactComparator and checks the order as index letter plus name,
 * covering Latin names, Chinese names and a name that starts with a digit.
 */
package comparator;

import static org.junit.Assert.assertEquals;

import com.ellevio.kindergarten.teacher.model.ContactModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Children sort by their names' first letters (pinyin for Chinese), "#" last, then by name. */
public class ContactComparatorTest {

    @Test
    public void sortsByLetterThenName() {
        List<ContactModel> list = new ArrayList<>();
        // The digit-first name is listed second, yet it gets index # and must end up after every
        // letter.
        for (String name : Arrays.asList("张三", "1号", "Bob", "阿明", "李四", "Ann")) {
            list.add(new ContactModel(name));
        }
        list.sort(new ContactComparator());
        List<String> order = new ArrayList<>();
        for (ContactModel contact : list) {
            order.add(contact.getIndex() + contact.getChild_name());
        }
        assertEquals(Arrays.asList("AAnn", "A阿明", "BBob", "L李四", "Z张三", "#1号"), order);
    }
}
