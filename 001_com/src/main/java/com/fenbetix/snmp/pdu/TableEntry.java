/*
 * Base for one row of an SNMP table. Subclasses store column values through set and build the
 * row's index suffix. Static helpers turn strings and physical addresses into dotted numeric
 * suffix text. A row can also record rows of other tables that depend on it, and
 * deleteDependentRows removes those rows from their tables in one pass.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.util.NumberUtils;
import com.fenbetix.util.StringSplitter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public abstract class TableEntry implements Serializable
{
    protected SnmpTable2 _table;
    /**
     * Starts empty, and setIndexSuffix replaces it as given.
     */
    protected String _suffix = ""; //索引后缀
    protected Vector _dependents;
    protected Oid _oid;

    public TableEntry(SnmpTable2 table)
    {
        _table = table;
    }

    public void addRow()
    {
        _table.addRow(this);
    }

    public abstract void set(int colIndex, SnmpVariable var);

    public abstract String getIndexSuffix();

    public void setIndexSuffix(String suffix)
    {
        _suffix = suffix;
    }

    /**
     * Turns text into dotted decimal sub-identifiers. Each character that is neither a digit nor a
     * dot becomes its char code, followed by a dot unless it is last or the next character is a
     * dot. For example, "ab" gives "97.98". Digits are copied as they are, so "12" stays one
     * number. With leaveWeights, each digit is preceded by its own code and a dot, so "1" gives
     * "49.1".
     */
    static private String stringToDigits(String s, boolean leaveWeights)
    {
        StringBuffer buf = new StringBuffer();
        int len = s.length();
        int lastPos = len - 1;
        for (int i = 0; i < s.length(); i++)
        {
            char ch = s.charAt(i);
            boolean isDigit = Character.isDigit(ch);
            if (!isDigit && ch != '.')
            {
                buf.append((int) ch);
                if (i != lastPos && s.charAt(i + 1) != '.')
                {
                    buf.append('.');
                }
            }
            else
            {
                // A single dot between characters is kept as a separator. A trailing dot is
                // written as ".46", so "1.2." gives "1.2.46". A dot right after another dot
                // becomes "46", so ".." inside text does not produce an empty sub-identifier.
                if (ch == '.')
                {
                    if (i == lastPos)
                    {
                        buf.append(ch).append((int) ch);
                        continue;
                    }

                    if (i > 0 && s.charAt(i - 1) == '.')
                    {
                        buf.append((int) ch);
                        if (i != lastPos)
                        {
                            buf.append('.');
                        }
                        continue;
                    }
                }
                else if (leaveWeights)
                {
                    buf.append((int) ch);
                    buf.append('.');
                }
                buf.append(ch);
            }
        }
        return buf.toString();
    }

    /**
     * 将字符串转换为索引后缀字符串
     *
     * @param s         字符串类型的值
     * @param needCount 是否在前面加上子标识的个数
     * @return 索引后缀字符串
     */
    static public String getIndexString(String s, boolean needCount)
    {
        return getIndexString(s, needCount, false);
    }

    static public String getIndexString(String s, boolean needCount, boolean leaveWeights)
    {
        // Only one leading dot is removed before conversion.
        if (s.startsWith("."))
        {
            s = s.substring(1);
        }
        s = stringToDigits(s, leaveWeights);
        if (needCount)
        {
            // The count comes from splitting the converted text on '.'. For example, "ab" converts
            // to "97.98", which splits into two pieces, so the result is "2.97.98".
            s = StringSplitter.parse(s, '.').length + "." + s; //先append索引个数
        }
        return s;
    }

    /**
     * 物理地址转为索引后缀
     *
     * @param phyAddr 物理地址
     * @return 索引后缀
     */
    static public String physAddressToIndexSuffix(String phyAddr)
    {
        byte[] bs = NumberUtils.toBytes(phyAddr);
        String str1 = "";
        for (int i = 0; i < bs.length; i++)
        {
            int b = bs[i];
            // Java bytes are signed, so 256 is added to negatives; for example, -1 becomes 255.
            // Each byte is written with a leading dot, so bytes 0x00, 0x1A give ".0.26". An empty
            // array gives "".
            if (b < 0)
            {
                b = 256 + b;
            }
            str1 = str1 + "." + b;
        }
        return str1;
    }

    /**
     * 增加依赖的行
     *
     * @param dependent 依赖的表
     * @param cell      依赖的表的实体
     */
    public void addDependentRow(SnmpTable2 dependent, TableEntry cell)
    {
        // The vector is created only when the first dependent is added, so rows with no dependents
        // carry no list.
        if (_dependents == null)
        {
            _dependents = new Vector();
        }
        DependentRow row = new DependentRow(dependent, cell);
        _dependents.add(row);
    }

    /**
     * Deletes each recorded dependent row from its own table and gathers every entry that those
     * deleteRow calls report. The list is then dropped, so a second call returns an empty list
     * until new dependents are added.
     */
    public ArrayList deleteDependentRows()
    {
        ArrayList deletedCells = new ArrayList();
        if (_dependents == null)
        {
            return deletedCells;
        }
        int size = _dependents.size();
        for (int i = 0; i < size; i++)
        {
            DependentRow r = (DependentRow) _dependents.get(i);
            deletedCells.addAll(r.table.deleteRow(r.entry));
        }
        _dependents.clear();
        _dependents = null;
        return deletedCells;
    }

    public Oid getOID()
    {
        return _oid;
    }

    public void setOID(Oid oid)
    {
        _oid = oid;
    }
}
