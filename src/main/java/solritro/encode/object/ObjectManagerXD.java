/*
 * Plain mutable holder pairing six integer scores and a total with one ObjectXongDat record. Each
 * value is stored exactly as passed to its setter and read back by its getter. No method computes
 * anything, so tongdiem is not derived from the six score fields here and must be set on its own.
 * Integer fields default to 0 and objectXongDat to null until set.
 */
package solritro.encode.object;

public class ObjectManagerXD {
    private int diemdiachi1;
    private int diemdiachi2;
    private int diemmenh1;
    private int diemmenh2;
    private int diemthiencan1;
    private int diemthiencan2;
    /**
     * The reference is stored and returned as given, with no copy made on set or get.
     */
    private ObjectXongDat objectXongDat;
    private int tongdiem;

    public int getDiemdiachi1() {
        return diemdiachi1;
    }

    public int getDiemdiachi2() {
        return diemdiachi2;
    }

    public int getDiemmenh1() {
        return diemmenh1;
    }

    public int getDiemmenh2() {
        return diemmenh2;
    }

    public int getDiemthiencan1() {
        return diemthiencan1;
    }

    public int getDiemthiencan2() {
        return diemthiencan2;
    }

    public ObjectXongDat getObjectXongDat() {
        return objectXongDat;
    }

    public int getTongdiem() {
        return tongdiem;
    }

    public void setDiemdiachi1(int diemdiachi1) {
        this.diemdiachi1 = diemdiachi1;
    }

    public void setDiemdiachi2(int diemdiachi2) {
        this.diemdiachi2 = diemdiachi2;
    }

    public void setDiemmenh1(int diemmenh1) {
        this.diemmenh1 = diemmenh1;
    }

    public void setDiemmenh2(int diemmenh2) {
        this.diemmenh2 = diemmenh2;
    }

    public void setDiemthiencan1(int diemthiencan1) {
        this.diemthiencan1 = diemthiencan1;
    }

    public void setDiemthiencan2(int diemthiencan2) {
        this.diemthiencan2 = diemthiencan2;
    }

    public void setObjectXongDat(ObjectXongDat objectXongDat) {
        this.objectXongDat = objectXongDat;
    }

    public void setTongdiem(int tongdiem) {
        this.tongdiem = tongdiem;
    }
}
