/*
 * Handles typed diagnostic codes: a few codes build a text and show it in a dialog, 9595 switches
 * diagnostic mode on and 9999 opens the diagnostic screen. ExecuteShell is the single entry point
 * and needs a UI-capable Context, because it may show an AlertDialog or start an Activity from it.
 */
package co.braderia.shared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import co.braderia.Utils.StringUtils;
import co.braderia.misc.DiagnosticActivity;

public class Doctor
{
	
	/**
	 * Returns true only when a dialog was shown. A null or empty code, an unknown code, and codes
	 * that leave msg empty (9001–9004, 9006, 9696, 9999) all return false.
	 */
	public static boolean ExecuteShell(String code, Context mContext)
	{
		boolean ret = false;
		if (!StringUtils.isEmpty(code))
		{ 
			String msg = "";
			switch (code)
			{
				// Shows the app version and a help list of the supported codes.
				case "8888":
					msg += "版本：" + AppService.getAppVer(mContext);
					msg += " 服务器：\nhttp://203.0.113.10/Beta/150416";
					msg += "\n输入：\n";
					msg += "8888：查看版本\n ";
					msg += "9000：列出测试列表\n ";
					msg += "9595：进入诊断模式\n ";
					msg += "9696：退出诊断模式，提交错误日志\n ";
					msg += "9999：显示诊断页DiagnosticActivity";
					break;
				case "9000":
					msg += "9000：列出测试列表：\n ";
					msg += "9001：测试1.显示网络连接信息\n ";
					msg += "9002：测试3.3G/2G网络测试\n ";
					msg += "9003：测试1.显示网络连接信息\n ";
					msg += "9004：测试4.内存信息\n ";
					msg += "9005：测试5.定位信息\n ";
					msg += "9006：测试6.接收推送信息\n ";
					break;
				case "9001":
					break;
					
				case "9002":
					break;
					
				case "9003":
					break;
					
				case "9004":
					break;
					
				case "9005":
					// Reads the location fields kept on the application class and the last fix
					// stored in MapUtil.mLocated, so its output depends on whatever set those
					// statics earlier.
					msg += String.format("地区：%s %s %s %s\n", TruckNo1App.current_country, TruckNo1App.current_province, TruckNo1App.current_city, TruckNo1App.current_area);
					if (MapUtil.mLocated == null)
					{
						msg += "定位：无\n";
					} else
					{
						msg += "定位：" + MapUtil.mLocated.toString() + "\n";
					}
					break;
					
				case "9595":
					Diagnostic.onApplicationStart(mContext.getApplicationContext());
					msg += "已进入诊断模式。\n输入9696可以退出诊断模式，提交错误日志\n9000查看测试命令";
					break;
					
				case "9696":
				case "9006":
					break;
					
				case "9999":
					// Opens the diagnostic screen but adds no message, so this code still returns
					// false.
					mContext.startActivity(new Intent(mContext, DiagnosticActivity.class));
					break;
					
				
				default:
					// Unknown codes return at once and never reach the dialog step.
					return ret;
			}
			if (!StringUtils.isEmpty(msg))
			{
				new AlertDialog.Builder(mContext).setMessage(msg).show();
				ret = true;
			}
		}
		return ret;
	}
}
