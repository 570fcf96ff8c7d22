/*
 * Named integer codes for screens and flows, grouped loosely by number range: ordering at 10–15,
 * choosing at 20–23, location picking at 30–34, the user center and its pages from 100 up,
 * messages at 200–201, app info at 1001–1004 and account entry at 2001–2003.
 */
package co.braderia.cargo;

public class RequestCodes {
  /**
   * None is 0, and Exit is -1, the only negative code.
   */
  public static final int None = 0;
  public static final int Exit = -1;
  public static final int Home = 1;
  public static final int Order = 10;
  public static final int OrderSchedule = 11;
  public static final int OrderNow = 12;
  public static final int OrderReplay = 15;
  /**
   * The three choose modes take 21–23, right after Choose at 20.
   */
  public static final int Choose = 20;
  public static final int ChooseBiding = 21;
  public static final int ChooseRushing = 22;
  public static final int ChooseComposited = 23;
  public static final int Rating = 40;
  public static final int Trading = 50;
  public static final int UserCenter = 100;
  public static final int OrderList = 110;
  public static final int OrderDetail = 111;
  public static final int OrderTrade = 112;
  /**
   * OrderNew and OrderMismatched have distinct values, so a receiver can tell them apart.
   */
  public static final int OrderNew = 113;
  /**
   * Listed out of numeric order: 115 comes straight after 113, and 114 is OrderCancelled on the
   * next line.
   */
  public static final int OrderMismatched = 115;
  public static final int OrderCancelled = 114;
  public static final int MyProfile = 120;
  public static final int Validation = 130;
  /**
   * MyProfileChange and MyProfileFinancial continue MyProfile's 120 range even though they are
   * listed after Validation.
   */
  public static final int MyProfileChange = 121;
  public static final int MyProfileFinancial = 122;
  public static final int FreqAddressList = 140;
  public static final int FreqTruckList = 150;
  public static final int FreqTruckAdd = 151;
  public static final int OrderEmptyFreqTruck = 152;
  public static final int OrderSpecified = 153;
  public static final int MyAccountMoney = 160;
  public static final int Messages = 200;
  public static final int Regular = 201;
  public static final int TruckLocation = 301;
  public static final int Login = 2001;
  public static final int Password = 2002;
  public static final int Register = 2003;
  public static final int Aboutus = 1001;
  public static final int Upgrade = 1002;
  public static final int Share = 1003;
  public static final int Feedback = 1004;
  /**
   * AddPathNode is 31 but is listed before SelectLocation at 30.
   */
  public static final int AddPathNode = 31;
  public static final int SelectLocation = 30;
  public static final int InputLocation = 32;
  public static final int SelectFreqAddress = 33;
  public static final int SelectAddrInMap = 34;
}
