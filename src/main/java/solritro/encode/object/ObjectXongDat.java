/*
 * Mutable record of nine string values, each stored and returned unchanged by its own setter and
 * getter pair. No validation, parsing or combination takes place, so any string, including null or
 * empty, is accepted and given back as is.
 */
package solritro.encode.object;

public class ObjectXongDat {

    /**
     * All nine fields share this one declaration; each starts as null and stays null until its
     * setter is called, so reading a getter before setting it gives null rather than an empty
     * string.
     */
    private String battrach,battrachnu,menh,menhinfo,menhnam,year,yearinfo1,yearinfo2,yearname;


    public String getBattrach() {
        return this.battrach;
    }

    public String getBattrachnu() {
        return this.battrachnu;
    }

    public String getMenh() {
        return this.menh;
    }

    public String getMenhinfo() {
        return this.menhinfo;
    }

    public String getMenhnam() {
        return this.menhnam;
    }

    public String getYear() {
        return this.year;
    }

    public String getYearinfo1() {
        return this.yearinfo1;
    }

    public String getYearinfo2() {
        return this.yearinfo2;
    }

    public String getYearname() {
        return this.yearname;
    }

    public void setBattrach(String battrach) {
        this.battrach = battrach;
    }

    public void setBattrachnu(String battrachnu) {
        this.battrachnu = battrachnu;
    }

    public void setMenh(String menh) {
        this.menh = menh;
    }

    public void setMenhinfo(String menhinfo) {
        this.menhinfo = menhinfo;
    }

    public void setMenhnam(String menhnam) {
        this.menhnam = menhnam;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYearinfo1(String yearinfo1) {
        this.yearinfo1 = yearinfo1;
    }

    public void setYearinfo2(String yearinfo2) {
        this.yearinfo2 = yearinfo2;
    }

    public void setYearname(String yearname) {
        this.yearname = yearname;
    }
}
