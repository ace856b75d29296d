// Stand-in of Minecraft's GlStateManager for the headless stand-in game: there is no GL here.
package net.minecraft.client.renderer;

public class GlStateManager
{
	public static void func_179090_x()
	{
	}
	
	public static void func_179098_w()
	{
	}
	
	public static void func_179147_l()
	{
	}
	
	public static void func_179094_E()
	{
	}
	
	public static void func_179121_F()
	{
	}
	
	public static void func_179109_b(float x, float y, float z)
	{
	}
	
	public static void func_179131_c(float red, float green, float blue, float alpha)
	{
	}
	
	public static void func_179152_a(float x, float y, float z)
	{
	}
}
