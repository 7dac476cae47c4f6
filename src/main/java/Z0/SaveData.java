package Z0;

import java.util.ArrayList;

/** A saved game as saveState writes it: "Y;Y;N;N;Y;3,7,12", five flags, then the locked indexes. */
public class SaveData {

    public boolean assembled;
    public boolean showLines;
    public boolean nameOn;
    public boolean longNameOn;
    public boolean showHint;
    public final ArrayList<Integer> lockedIndexes = new ArrayList<>();

    /** Gives null for a value of the wrong shape; an index that is not a number throws. */
    public static SaveData parse(String value) {
        String[] fields = value.split(";", -1);
        if (fields.length != 6) {
            return null;
        }
        boolean[] flags = new boolean[5];
        for (int i = 0; i < 5; i++) {
            if (!fields[i].equals("Y") && !fields[i].equals("N")) {
                return null;
            }
            flags[i] = fields[i].equals("Y");
        }
        SaveData data = new SaveData();
        data.assembled = flags[0];
        data.showLines = flags[1];
        data.nameOn = flags[2];
        data.longNameOn = flags[3];
        data.showHint = flags[4];
        if (!fields[5].isEmpty()) {
            for (String index : fields[5].split(",")) {
                data.lockedIndexes.add(Integer.parseInt(index));
            }
        }
        return data;
    }
}
