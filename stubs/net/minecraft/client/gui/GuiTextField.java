// Stand-in of Minecraft's GuiTextField for the headless stand-in game: drawing prints its text.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiTextField extends Gui
{
	private final int x, y, width, height;
	private String text = "";
	private int maxStringLength = 32, cursorPosition, selectionEnd;
	private boolean isFocused;
	
	public GuiTextField(int componentId, FontRenderer fontrendererObj, int x, int y, int par5Width, int par6Height)
	{
		this.x = x;
		this.y = y;
		this.width = par5Width;
		this.height = par6Height;
	}
	
	public String func_146179_b()
	{
		return text;
	}
	
	public void func_146180_a(String textIn)
	{
		text = textIn.length() > maxStringLength ? textIn.substring(0, maxStringLength) : textIn;
		func_146190_e(text.length());
	}
	
	public int func_146198_h()
	{
		return cursorPosition;
	}
	
	public void func_146190_e(int pos)
	{
		cursorPosition = Math.max(0, Math.min(text.length(), pos));
		func_146199_i(cursorPosition);
	}
	
	public void func_146199_i(int position)
	{
		selectionEnd = Math.max(0, Math.min(text.length(), position));
	}
	
	public int func_146186_n()
	{
		return selectionEnd;
	}
	
	public void func_146203_f(int length)
	{
		maxStringLength = length;
	}
	
	public boolean func_146206_l()
	{
		return isFocused;
	}
	
	/**
	 * While focused: Backspace deletes before the cursor, a printable character goes in at the
	 * cursor. Answers whether the key was taken.
	 */
	public boolean func_146201_a(char typedChar, int keyCode)
	{
		if(!isFocused)
			return false;
		if(keyCode == 14)
		{
			if(cursorPosition > 0)
			{
				int pos = cursorPosition - 1;
				text = text.substring(0, pos) + text.substring(cursorPosition);
				func_146190_e(pos);
			}
			return true;
		}
		if(typedChar < ' ' || typedChar == 127 || typedChar == '\u00a7')
			return false;
		if(text.length() < maxStringLength)
		{
			text = text.substring(0, cursorPosition) + typedChar + text.substring(cursorPosition);
			func_146190_e(cursorPosition + 1);
		}
		return true;
	}
	
	/**
	 * A click inside focuses the field and one outside unfocuses it; answers true for a left click
	 * inside.
	 */
	public boolean func_146192_a(int mouseX, int mouseY, int mouseButton)
	{
		isFocused = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
		return isFocused && mouseButton == 0;
	}
	
	public void func_146194_f()
	{
		Minecraft.func_71410_x().print("field [" + text + "] at " + x + "," + y + (isFocused ? " focused" : ""));
	}
}
