/*
 * Lists online hosts fetched in the background, narrows them by a search query, and draws them as
 * a scrollable list from which one can be selected and joined. refresh empties the shared static
 * host list and starts a pool of four threads. Its first task asks for the host count, then
 * submits one task per host index. Each of those tasks adds the fetched body and calls filter on
 * the open screen, so rows appear as they arrive. Drawing reads filteredHosts, clicks set
 * selected, and join resolves the address on its own thread before joining or opening GuiPassword.
 */
package com.galdario.alwaysonline.client;

import com.galdario.alwaysonline.AlwaysOnlineMod;
import com.galdario.hammercore.client.utils.RenderUtil;
import com.galdario.hammercore.client.utils.UV;
import com.galdario.hammercore.client.utils.UtilsFX;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiOnline extends GuiScreen
{
	/**
	 * Pool of the latest refresh; each refresh replaces it after calling shutdownNow on the old
	 * one, so tasks from an earlier fetch are interrupted.
	 */
	protected static ExecutorService fetchPool;
	/**
	 * Written from pool threads; -1 means the count request failed, and drawing then shows the
	 * no-connection toast.
	 */
	public static int hostCount;
	/**
	 * Status line drawn at the bottom left; null hides it.
	 */
	public static String state;
	/**
	 * Synchronized because up to four pool threads add to it while filter copies it on another
	 * thread.
	 */
	public static List<AOHostWrapper.HostBody> allHosts = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Scroll offset in pixels; prevScroll holds the value from the previous tick so drawing can
	 * interpolate between ticks.
	 */
	public int scroll, prevScroll;
	/**
	 * bodyOverMouse is cleared and recomputed every frame, while selected stays set until the next
	 * left click.
	 */
	public AOHostWrapper.HostBody bodyOverMouse, selected;
	public GuiButton join;
	public GuiTextField search;
	public List<AOHostWrapper.HostBody> filteredHosts;
	
	/**
	 * Each new screen starts a fresh fetch, which discards hosts loaded by any earlier refresh.
	 */
	public GuiOnline()
	{
		refresh();
		filteredHosts = new ArrayList<>();
	}
	
	public static void refresh()
	{
		if(fetchPool != null)
			fetchPool.shutdownNow();
		allHosts.clear();
		hostCount = 0;
		GuiScreen s = Minecraft.func_71410_x().field_71462_r;
		// Refiltering an open screen right away empties its rows, since allHosts was just cleared.
		if(s instanceof GuiOnline)
			((GuiOnline) s).filter();
		// The pool is also held in a local so the loop below tests its own pool, not one started
		// by a later refresh.
		ExecutorService exec = fetchPool = Executors.newFixedThreadPool(4);
		exec.execute(() ->
		{
			state = "Pinging server...";
			hostCount = AOHostWrapper.get().getHostCount();
			if(hostCount == -1)
			{
				state = "Servers are down! :(";
				return;
			}
			state = "Indexing players 0/" + hostCount + "...";
			AlwaysOnlineMod.LOG.debug("Get hosts... " + hostCount);
			// A refresh shuts this pool down; the loop then stops rather than queue into it.
			for(int i = 0; i < hostCount && !exec.isShutdown(); ++i)
			{
				// Effectively-final copy of i for the lambda.
				int j = i;
				exec.submit(() ->
				{
					state = "Indexing players " + (allHosts.size() + 1) + "/" + hostCount + "...";
					AOHostWrapper.HostBody body = AOHostWrapper.get().getBody(j);
					// A null body is skipped, so allHosts then stays below hostCount and the
					// status line is not cleared by the check below.
					if(body != null)
					{
						state = "Indexed player " + (allHosts.size() + 1) + "/" + hostCount + " (" + body.owner + ")";
						allHosts.add(body);
						GuiScreen gs = Minecraft.func_71410_x().field_71462_r;
						if(gs instanceof GuiOnline)
							((GuiOnline) gs).filter();
						if(allHosts.size() == hostCount)
							state = null;
					}
				});
			}
			// Covers a count of 0: the loop submits nothing, both sizes are 0, and the status is
			// cleared here.
			if(allHosts.size() == hostCount)
				state = null;
		});
	}
	
	static final ResourceLocation icons = new ResourceLocation("alwaysonline", "icons.png");
	/**
	 * Two 16x16 cells at the top left of icons.png: locked at u 0, unlocked at u 16.
	 */
	static final UV lock_locked = new UV(icons, 0, 0, 16, 16), lock_unlocked = new UV(icons, 16, 0, 16, 16);
	
	@Override
	public void func_73866_w_()
	{
		super.func_73866_w_();
		// Init runs again when the screen is resized; copying from the old field keeps the typed
		// query.
		GuiTextField last = search;
		// The field starts just right of the search label, which is drawn at x 4.
		search = new GuiTextField(0, field_146289_q, 4 + field_146289_q.func_78256_a(I18n.func_135052_a("alwaysOnline.search")), 3, 150, 17);
		search.func_146203_f(256);
		if(last != null)
		{
			search.func_146180_a(last.func_146179_b());
			search.func_146190_e(last.func_146198_h());
			search.func_146199_i(last.func_146186_n());
		}
		// Ids 0 and 1 are handled in func_146284_a; both buttons sit at the right edge of the
		// header.
		this.func_189646_b(new GuiButton(0, field_146294_l - 77, 2, 75, 20, I18n.func_135052_a("gui.back")));
		this.func_189646_b(join = new GuiButton(1, field_146294_l - 156, 2, 75, 20, I18n.func_135052_a("selectServer.select")));
	}
	
	@Override
	protected void func_146284_a(GuiButton b) throws IOException
	{
		if(b.field_146127_k == 0)
			field_146297_k.func_147108_a(null);
		if(b.field_146127_k == 1 && selected != null)
			join(selected);
	}
	
	@Override
	public void func_73876_c()
	{
		super.func_73876_c();
		// Recorded once per tick so the frame can blend between the two values.
		prevScroll = scroll;
	}
	
	/**
	 * Mouse position of the last left press; dragging scrolls only when that press began on the
	 * scrollbar.
	 */
	int anchorX, anchorY;
	
	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		GlStateManager.func_179090_x();
		RenderUtil.drawColoredModalRect(0, 0, field_146294_l, field_146295_m, 0xFF36393F);
		GlStateManager.func_179098_w();
		
		bodyOverMouse = null;
		
		join.field_146124_l = selected != null;
		
		if(hostCount == -1)
		{
			UtilsFX.bindTexture("minecraft", "textures/gui/toasts.png");
			RenderUtil.drawTexturedModalRect((field_146294_l - 160) / 2, (field_146295_m - 32) / 2, 0, 64, 160, 32);
			func_73732_a(field_146289_q, I18n.func_135052_a("alwaysOnline.noConnection"), field_146294_l / 2, (field_146295_m - field_146289_q.field_78288_b) / 2, 0xFFFF22);
		}
		
		// Negated so that rolling down scrolls down; a wheel delta of -120 adds 12 pixels.
		int dWheel = -Mouse.getDWheel();
		scroll += dWheel / 10;
		
		GlStateManager.func_179147_l();
		
		int items = filteredHosts.size();
		// Rows are 34 px high. For a height of 240: 240 / 34 = 7, (7 - 1) * 34 = 204, so 10 hosts
		// give 340 - 204 + 40 = 176.
		int maxScroll = items * 34 - ((field_146295_m / 34 - 1) * 34) + 40;
		scroll = Math.min(maxScroll, scroll);
		prevScroll = Math.min(maxScroll, prevScroll);
		// Clamped to 0 last, as maxScroll is negative while all rows fit on the screen.
		scroll = Math.max(0, scroll);
		prevScroll = Math.max(0, prevScroll);
		
		float ascroll = prevScroll + (scroll - prevScroll) * partialTicks;
		
		// Rows start below the 24 px header plus 4. Subtracting the part of a row already scrolled
		// past places the first row: at ascroll 50 the loop starts at index 1 with y = 28 - 16 =
		// 12, partly under the header that is drawn over it later.
		float y = 24 + 4 - (ascroll % 34);
		int startX = 4;
		
		for(int i = Math.max(0, (int) (ascroll / 34)); i < items; ++i)
		{
			AOHostWrapper.HostBody h = filteredHosts.get(i);
			// The hover area is limited to the space between the header and the 18 px footer, and
			// leaves out the right 34 px.
			boolean isHovering = mouseX >= startX && mouseY >= Math.max(24, y) && mouseX < field_146294_l - 34 && mouseY < Math.min(field_146295_m - 18, y + 34);
			if(isHovering)
				bodyOverMouse = h;
			
			GlStateManager.func_179094_E();
			GlStateManager.func_179109_b(startX + 6, y, 0);
			
			if(isHovering)
			{
				GlStateManager.func_179090_x();
				RenderUtil.drawColoredModalRect(-startX, 0, field_146294_l, 34, 0xFF27292D);
				GlStateManager.func_179098_w();
			}
			
			if(h == selected)
			{
				GlStateManager.func_179090_x();
				RenderUtil.drawColoredModalRect(-startX, 0, field_146294_l, 34, 0xFF27292D);
				GlStateManager.func_179098_w();
			}
			
			UtilsFX.bindTextureURL("https://visage.surgeplay.com/skin/64/" + h.ownerUUID);
			// Two 32x32 regions of the fetched skin, the second drawn over the first.
			RenderUtil.drawTexturedModalRect(0, 1, 32, 32, 32, 32);
			RenderUtil.drawTexturedModalRect(0, 1, 160, 32, 32, 32);
			
			String txt = h.owner + TextFormatting.DARK_GRAY + " #" + i + " (" + h.version + ")";
			field_146289_q.func_78276_b(txt, 34, 2, h.color);
			// Grey tint for the lock icon; it is set back to white at the end of each row.
			GlStateManager.func_179131_c(0.5F, 0.5F, 0.5F, 1);
			(h.password ? lock_locked : lock_unlocked).render(38 + field_146289_q.func_78256_a(txt), 1, field_146289_q.field_78288_b, field_146289_q.field_78288_b);
			
			try
			{
				// The motd arrives URL-encoded; UTF-8 is a charset every Java runtime supports.
				field_146289_q.func_78276_b(URLDecoder.decode(h.motd, "UTF-8"), 34, 4 + field_146289_q.field_78288_b, 0xFFFFFF);
			} catch(UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			
			field_146289_q.func_78276_b(TextFormatting.DARK_GRAY + I18n.func_135052_a("alwaysOnline.playing") + ": " + h.online, 34, 4 + field_146289_q.field_78288_b + 12, 0xFFFFFF);
			
			GlStateManager.func_179121_F();
			
			// Stops once the next row would start below the screen.
			if((y += 34) > field_146295_m)
				break;
			
			GlStateManager.func_179131_c(1, 1, 1, 1);
		}
		
		GlStateManager.func_179094_E();
		// Raising z to 500 draws the header, footer and scrollbar over any row beneath them.
		GlStateManager.func_179109_b(0, 0, 500);
		
		GlStateManager.func_179090_x();
		RenderUtil.drawColoredModalRect(0, 0, field_146294_l, 24, 0xFF2F3136);
		RenderUtil.drawColoredModalRect(0, field_146295_m - 18, field_146294_l, 18, 0xFF2F3136);
		
		// Thumb height: the track is the height less the 24 px header and 18 px footer, and the
		// thumb is never under 24. With height 240 and maxScroll 176: 198 / 176 * 64 = 72.
		float h = Math.max((float) (field_146295_m - 42) / maxScroll * 64, 24);
		
		RenderUtil.drawColoredModalRect(field_146294_l - 12, 24, 12, field_146295_m - 42, 0xFF33363A);
		// The thumb moves over the track minus its own height, by the fraction ascroll /
		// maxScroll.
		RenderUtil.drawColoredModalRect(field_146294_l - 12, 24 + ((field_146295_m - h - 42) * (ascroll / maxScroll)), 12, h, 0xFF202225);
		
		if(search != null)
		{
			search.func_146194_f();
		}
		
		GlStateManager.func_179147_l();
		GlStateManager.func_179098_w();
		
		GlStateManager.func_179121_F();
		
		if(state != null)
			field_146289_q.func_78276_b(TextFormatting.DARK_GRAY + state, 4, field_146295_m - field_146289_q.field_78288_b - 4, 0xFFFFFF);
		
		GlStateManager.func_179094_E();
		String credits = I18n.func_135052_a("alwaysOnline.hostedBy");
		GlStateManager.func_179109_b(field_146294_l - 4, field_146295_m - field_146289_q.field_78288_b - 2, 0);
		GlStateManager.func_179152_a(.7F, .7F, .7F);
		field_146289_q.func_78276_b(TextFormatting.DARK_GRAY + credits, -field_146289_q.func_78256_a(credits), 0, 0xFFFFFF);
		GlStateManager.func_179121_F();
		
		field_146289_q.func_78276_b(I18n.func_135052_a("alwaysOnline.search"), 4, 7, 0x999999);
		
		super.func_73863_a(mouseX, mouseY, partialTicks);
	}
	
	@Override
	protected void func_73869_a(char typedChar, int keyCode) throws IOException
	{
		if(keyCode == Keyboard.KEY_F5)
			refresh();
		// The search field gets keys first; other keys go to the superclass. F5 refreshes in
		// either case.
		if(search.func_146201_a(typedChar, keyCode))
			filter();
		else
			super.func_73869_a(typedChar, keyCode);
	}
	
	/**
	 * Runs on a new thread so the address lookups do not block the caller. Screen changes are
	 * passed to func_152344_a rather than made on this thread.
	 */
	public static void join(AOHostWrapper.HostBody h)
	{
		new Thread(() ->
		{
			Minecraft mc = Minecraft.func_71410_x();
			if(!h.password)
			{
				// Tries with no password first; if that gives no address, the password screen
				// opens even for a host shown unlocked.
				String ip = AOHostWrapper.get().getIPFromPassword(h.index, null);
				
				if(ip != null)
				{
					// The reply is taken as "host:port".
					String[] data = ip.split(":");
					ClientEvents.joinServer(data[0], Integer.parseInt(data[1]), h);
				} else
				{
					mc.func_152344_a(() -> mc.func_147108_a(new GuiPassword(mc.field_71462_r, h.index, h)));
				}
			} else
				mc.func_152344_a(() -> mc.func_147108_a(new GuiPassword(mc.field_71462_r, h.index, h)));
		}).start();
	}
	
	public long lastClick;
	
	@Override
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
	{
		// A click handled by the search field goes no further.
		if(search.func_146192_a(mouseX, mouseY, mouseButton))
			return;
		super.func_73864_a(mouseX, mouseY, mouseButton);
		
		// A right click clears the query and the filter when func_146206_l is true.
		if(mouseButton == 1 && search.func_146206_l())
		{
			search.func_146180_a("");
			filter();
		}
		
		if(mouseButton == 0)
			selected = bodyOverMouse;
		
		// a second click within 400 ms joins the selected host
		if(bodyOverMouse != null && mouseButton == 0)
		{
			if(System.currentTimeMillis() - lastClick < 400)
			{
				field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord.func_184371_a(SoundEvents.field_187909_gi, 1.0F));
				join(selected);
			} else
				lastClick = System.currentTimeMillis();
		}
		
		if(mouseButton == 0)
		{
			anchorX = mouseX;
			anchorY = mouseY;
			int items = filteredHosts.size();
			int maxScroll = items * 34 - ((field_146295_m / 34 - 1) * 34) + 40;
			float h = Math.max((float) (field_146295_m - 42) / maxScroll * 64, 24);
			float travel = field_146295_m - h - 42;
			// A press on the scrollbar jumps so the thumb centres on the pointer. With height 240,
			// thumb 72 and travel 126, mouseY 150 gives (150 - 24 - 36) / 126 = 0.714 and scroll
			// 125.
			if(anchorX >= field_146294_l - 12 && anchorY >= 24 && anchorX < field_146294_l && anchorY < field_146295_m - 18)
			{
				float p = Math.max(0, Math.min(1, (mouseY - 24 - h / 2f) / travel));
				scroll = (int) (p * maxScroll);
			}
		}
	}
	
	/**
	 * Keeps jumping while dragging, but only when the press that set the anchor was on the
	 * scrollbar.
	 */
	protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick)
	{
		int items = filteredHosts.size();
		int maxScroll = items * 34 - ((field_146295_m / 34 - 1) * 34) + 40;
		float h = Math.max((float) (field_146295_m - 42) / maxScroll * 64, 24);
		float travel = field_146295_m - h - 42;
		if(anchorX >= field_146294_l - 12 && anchorY >= 24 && anchorX < field_146294_l && anchorY < field_146295_m - 18)
		{
			float p = Math.max(0, Math.min(1, (mouseY - 24 - h / 2f) / travel));
			scroll = (int) (p * maxScroll);
		}
	}
	
	/**
	 * Synchronized because pool threads and the screen both call it. It builds a new list from a
	 * copy and then swaps it in. The query matches owners by case-insensitive substring, and the
	 * sort by owner is case-sensitive.
	 */
	public synchronized void filter()
	{
		filteredHosts = new ArrayList<>(allHosts);
		if(!search.func_146179_b().isEmpty())
		{
			String query = search.func_146179_b().toLowerCase();
			filteredHosts.removeIf(c -> !c.owner.toLowerCase().contains(query));
		}
		filteredHosts.sort((a, b) -> a.owner.compareTo(b.owner));
	}
}
