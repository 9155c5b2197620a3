/*
 * Names the three ringtone packs and maps a pack index, which is the enum ordinal, to its SKU and
 * to the price sent to the credit server.
 */
package ir.calsatix.ringtone.billing;

public enum Pack {

    GOLD,
    SILVER,
    BRONZE;

    public static int getPackPrice(int index) {
        int price = 0;
        try {
            // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException, which the
            // DecodeException handler does not catch.
            Pack pack = values()[index];
            switch (pack) {
                case GOLD:
                    // Each price is stored encoded, decoded through FileNameEncoder, then parsed
                    // as a decimal integer; a non-numeric decoded string would throw
                    // NumberFormatException.
                    price = Integer.valueOf(new String(FileNameEncoder.decode("MjAw")));
                    break;
                case SILVER:
                    price = Integer.valueOf(new String(FileNameEncoder.decode("MTAw")));
                    break;
                case BRONZE:
                    price = Integer.valueOf(new String(FileNameEncoder.decode("NTA=")));
                    break;
            }

        } catch (DecodeException e) {
            // price stays 0 when decoding fails
        }
        return price;
    }

    public static String getPackSku(int index) {
        // The starting value matches BRONZE, and every enum value has a case, so the result
        // depends only on the case taken; a bad index throws on the next line.
        String sku = "ringtone_pack_3";
        Pack pack = values()[index];
        switch (pack) {
            case GOLD:
                sku = "ringtone_pack_1";
                break;
            case SILVER:
                sku = "ringtone_pack_2";
                break;
            case BRONZE:
                sku = "ringtone_pack_3";
                break;
        }
        return sku;
    }
}
