/*
 * Base DataParser that reports XML as its format and sends the one-argument format to the
 * two-argument form with a null second argument. It also gives subclasses createData, which builds
 * SimpleData objects by name.
 */
package panel;

import com.fenrovel.common.data.simple.DataFormatType;
import com.fenrovel.common.data.simple.DataParser;
import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.parent.DefaultSimpleData;
import com.fenrovel.common.data.simple.util.DATA_NAME;

public abstract class DataParserBase implements DataParser {

    @Override
    public String format(SimpleData data) {
        return format(data, null);
    }

    @Override
    public DataFormatType getFormatType() {
        return DataFormatType.xml;
    }

    // Resolves a DATA_NAME to its class name; an unknown name is taken as the name of a SimpleData class itself.
    protected static SimpleData createData(String dataName) {
        try {
            // valueOf throws on an unknown or null name, and the catch then keeps dataName as
            // given.
            dataName = DATA_NAME.valueOf(dataName).getClassName();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        SimpleData protocol;
        try {
            Class<?> clazz = Class.forName(dataName, false, DataParserBase.class.getClassLoader());
            if (SimpleData.class.isAssignableFrom(clazz)) {
                // The class needs an accessible no-argument constructor; a missing class or a
                // failed construction lands in the Throwable catch and yields a DefaultSimpleData.
                protocol = (SimpleData) clazz.newInstance();
            } else {
                protocol = new DefaultSimpleData();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            protocol = new DefaultSimpleData();
        }
        return protocol;
    }
}
