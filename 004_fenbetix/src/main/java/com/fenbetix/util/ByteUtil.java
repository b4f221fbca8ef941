package com.fenbetix.util;

/**
 * Utility class to process the bytes.
 */
public class ByteUtil
{
    /**
     * Judges whether the given bytes begin with the given <code>String</code>.
     * @param sourceAry   the bytes to be checked
     * @param beginIdx      the index of <code>sourceAry</code> to start
     * @param length        the valid length of <code>sourceAry</code>
     * @param headSearched  the <code>String</code> to check if it is the start of <code>sourceAry</code>
     * @return <code>true</code> if <code>headSearched</code> matches.
     */
    public static boolean startsWith(byte[] sourceAry, int beginIdx,
            int length, String headSearched)
    {
        int headSearchedLen = headSearched.length();
        if(length - beginIdx < headSearchedLen)
        {
            return false;
        }

        // Comparison starts at beginIdx; the length check above ensures the valid data holds
        // at least beginIdx + headSearched.length() bytes.
        for(int iIdx = beginIdx;iIdx < beginIdx + headSearchedLen; iIdx ++)
        {
            // Each char is cut to its low byte, so the check is meaningful only for single-byte
            // characters.
            if((byte)headSearched.charAt(iIdx - beginIdx)!=sourceAry[iIdx])
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the start index of the given <code>key</code> in the given
     * <code>bytes</code>
     * @param sourceAry   the bytes to be checked
     * @param beginIdx      not used; the search always starts at index 0
     * @param length        the valid length of <code>sourceAry</code>
     * @param key  the <code>String</code> to check
     * @return the start index of <code>key</code> in the first <code>length</code> bytes of <code>sourceAry</code>
     */
    public static int indexOf(byte[] sourceAry, int beginIdx, int length,
                              String key)
    {
        // The bytes are decoded with the platform charset, so the index is a char index. It
        // matches the byte index only for single-byte encodings.
        return new String(sourceAry, 0, length).indexOf(key);
    }


    /**
     * Judges whether the byte is displayable or not.
     * @param byteNeedChecked   the byte to be checked
     * @return <code>true</code> if <code>byteNeedChecked</code> can display
     */
    public static boolean isDisplayable(byte byteNeedChecked)
    {
        // The byte is sign-extended before the cast, so bytes 0x80 to 0xFF become chars 0xFF80 to
        // 0xFFFF.
        int byteType = Character.getType((char)byteNeedChecked);
        
        //punctuation or symbol
        if(byteType >= Character.DASH_PUNCTUATION && byteType <= Character.MODIFIER_SYMBOL)
        {
        	return true;
        }
        
        // Control bytes are rejected except tab, carriage return and line feed.
        switch(byteNeedChecked)
        {
            case 9:  //tab
            case 13: //carriage return
            case 10: //line feed
            return true;
        }
        
        switch(byteType)
        {
            case Character.UPPERCASE_LETTER:
            case Character.LOWERCASE_LETTER:
            case Character.TITLECASE_LETTER:
            case Character.MODIFIER_LETTER:
            case Character.NON_SPACING_MARK:
            case Character.ENCLOSING_MARK:
            case Character.COMBINING_SPACING_MARK:
            case Character.DECIMAL_DIGIT_NUMBER:
            case Character.LETTER_NUMBER:
            case Character.SPACE_SEPARATOR:
            case Character.LINE_SEPARATOR:
            case Character.PARAGRAPH_SEPARATOR:
            case Character.FORMAT:
            case Character.SURROGATE:
            case Character.END_PUNCTUATION:
            case Character.CONNECTOR_PUNCTUATION:
            case Character.CURRENCY_SYMBOL:
            case Character.MODIFIER_SYMBOL:
            return true;

            default:
            return false;
        }
    }


    /**
     * Makes all the non-displayable character to ' '.
     *
     * @param originalBytes   the original bytes to be updated
     * @param updateItself  whether update the byte array <code>originalBytes</code>
     * @return  <code>originalBytes</code> if <code>updateItself</code> is true,
     *          or a new byte array with the valid bytes.
     */
    public static byte[] updateNonDisplayable(byte[] originalBytes,
                                              boolean updateItself)
    {
        byte[] updateBytes = originalBytes;
        if(!updateItself)
        {
            updateBytes = new byte[originalBytes.length];
            System.arraycopy(originalBytes, 0, updateBytes, 0, originalBytes.length);
        }

        // The loop checks updateBytes, which is either the original array or its copy.
        for(int iIdx = 0; iIdx < originalBytes.length; iIdx ++)
        {
            if(!isDisplayable(updateBytes[iIdx]))
            {
                updateBytes[iIdx] = ' ';
            }
        }

        return updateBytes;
    }

    /**
     * Main.
     * @param args argument
     */
    public static void main(String args[])
    {
        byte[] bytes = String.valueOf("1abc123`~!@#$%^&*()_+|?\":;'<>/\\=-\t \r\n").getBytes();

        for (int i = 0; i < bytes.length; i++)
        {
            if(!isDisplayable(bytes[i]))
            {
                System.out.println("Wrong:" + (char)bytes[i]); //NORES
            }
        }
        for(int i=0;i<255;i++)
        {
            System.out.println("********** i=" + i + "; isDisplayable:" + isDisplayable((byte)i));
        }
    }
}
