/*
 * Holds the current user's identity and selected city, and saves them to a private app file as a
 * single XML element with one attribute per field. save writes that XML and then copies the name,
 * phone and ID of the shared Global.cargoUser through DataManager. load clears the identity fields
 * and reads the XML back, and cleanup blanks the fields and saves. Login state and the display
 * name are worked out from which fields are non-empty, and JSON conversion covers only ID, name
 * and phone.
 */
package co.braderia.model;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import co.braderia.Utils.DataManager;
import co.braderia.shared.IJsonable;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class User implements IJsonable {
    public String ID;
    public String name;
    public String phoneNumber;
    public String device;
    /**
     * Starts from DefaultCity as read when the instance is created; cleanup resets to the value
     * DefaultCity has at that time.
     */
    public  String activeCity=DefaultCity;
    public static String DefaultCity = "上海";

    public User() {
    }

    /**
     * Only phoneNumber decides login state; ID and name are ignored, so a user with an ID but an
     * empty phone is not logged in.
     */
    public boolean isLogined() {
        return (phoneNumber != null && !"".equals(phoneNumber));
    }
    /**
     * Tries name, then masked phone, then ID suffix, then the bare label. Phone "13812345678"
     * gives "1381234****", and a phone shorter than 7 characters is kept whole before the mask. ID
     * "ABCDEFG" gives the label plus "FG" (from index 5), and an ID of 5 or fewer characters gives
     * the label alone.
     */
    public String getDisplayName() {
        if(name!=null && !"".equals(name)) {
            return name;
        }
        if(phoneNumber!=null && !"".equals(phoneNumber)) {
            return phoneNumber.substring(0, Math.min(phoneNumber.length(), 7)) + "****";
        }
        if(ID!=null && !"".equals(ID)){
            return "未登记用户"+ID.substring (Math.min(ID.length(), 5));
        }
        return "未登记用户";
    }
    public void save(final Context context) {
        // MODE_PRIVATE replaces the whole file on each save. Null fields are written as empty
        // strings, so after load they come back as "" rather than null.
        try (FileOutputStream out = context.openFileOutput("user.xml", Context.MODE_PRIVATE)) {
            XmlSerializer s = Xml.newSerializer();
            s.setOutput(out, "UTF-8");
            s.startDocument("UTF-8", true);
            s.startTag(null, "User");
            s.attribute(null, "ID", this.ID==null?"":this.ID);
            s.attribute(null, "Name", this.name==null?"":this.name);
            s.attribute(null, "PhoneNumber", this.phoneNumber==null?"":this.phoneNumber);
            s.attribute(null, "DeviceID", this.device==null?"":this.device);
            s.attribute(null, "City", this.activeCity==null?"":this.activeCity);
            s.endTag(null, "User");
            s.endDocument();
            out.close();
        } catch(Exception ex) {
            Log.d("save", "user.xml", ex);
        }
        // Copies the fields of Global.cargoUser, not this instance, into DataManager's unencrypted
        // store; its failure is logged separately.
        try {
            DataManager dm=new DataManager(context);
            dm.saveUnencryptData("name", Global.cargoUser.name);
            dm.saveUnencryptData("phone", Global.cargoUser.phoneNumber);
            dm.saveUnencryptData("id", Global.cargoUser.ID);
        } catch (Exception ex) {
            Log.d("save", "user.xml", ex);
        }
    }
    /**
     * Identity fields become empty strings, not null, and device is left as it was. Returns true
     * even when save failed, because save swallows its errors.
     */
    public boolean cleanup(final Context context) {
        this.ID="";
        this.name="";
        this.phoneNumber="";
        this.activeCity=DefaultCity;
        this.save(context);
        return true;
    }
    public boolean load(final Context context) {
        // Identity fields are nulled first, so an attribute absent from the file, or a missing
        // file, leaves them null. device and activeCity keep their previous values.
        this.ID =null;
        this.name=null;
        this.phoneNumber=null;
        DataManager dm=new DataManager(context);
        dm.readUnencryptData("name");
        dm.readUnencryptData("phone");
        dm.readUnencryptData("id");
        try (FileInputStream in = context.openFileInput("user.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // nextTag jumps to the first start tag, and attributes are read only from "User"
            // elements. A later User element overrides values set by an earlier one.
            int eventType=parser.nextTag();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if ("User".equals(tag)) {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                tag = parser.getAttributeName(i);
                                if ("ID".equals(tag)) {
                                    this.ID = parser.getAttributeValue(i);
                                } else if ("Name".equals(tag)) {
                                    this.name = parser.getAttributeValue(i);
                                } else if ("PhoneNumber".equals(tag)) {
                                    this.phoneNumber = parser.getAttributeValue(i);
                                } else if ("DeviceID".equals(tag)) {
                                    this.device = parser.getAttributeValue(i);
                                }else if ("City".equals(tag)) {
                                    this.activeCity = parser.getAttributeValue(i);
                                }
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            // True only once parsing reaches END_DOCUMENT. A missing file or malformed XML returns
            // false, possibly with some fields already set.
            return true;
        } catch(Exception ex) {
        }
        return false;
    }

    @Override
    public JSONObject toJson() {
        try {
            return new JSONObject()
                    .put("ID", this.ID)
                    .put("Name", this.name)
                    .put("PhoneNumber", this.phoneNumber);
        } catch (Exception ex) {
        }
        return null;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        try {
            this.ID = json.getString("ID");
            this.name = json.getString("Name");
            this.phoneNumber = json.getString("PhoneNumber");
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
