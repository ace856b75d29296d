// Stand-in of Forge's mod loader for the headless stand-in game: finds the @Mod classes and the
// @Mod.EventBusSubscriber classes in the game's class folder, creates the mods and hands them the
// lifecycle events through their @Mod.EventHandler methods.
package net.minecraftforge.fml.common;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class Loader
{
	public static final List<Object> mods = new ArrayList<>();
	public static final List<String> modIds = new ArrayList<>();
	
	public static void load(File gameDir) throws Exception
	{
		// the mods are compiled into the class folder of the game itself
		Path root = Paths.get(Loader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		List<String> names = new ArrayList<>();
		try(Stream<Path> files = Files.walk(root))
		{
			files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "")));
		}
		for(String name : names)
		{
			Class<?> c = Class.forName(name, false, Loader.class.getClassLoader());
			if(c.isAnnotationPresent(Mod.EventBusSubscriber.class))
				MinecraftForge.EVENT_BUS.register(c);
			if(!c.isAnnotationPresent(Mod.class))
				continue;
			Object mod = c.newInstance();
			for(Field f : c.getDeclaredFields())
				if(f.isAnnotationPresent(Mod.Instance.class))
					f.set(null, mod);
			mods.add(mod);
			modIds.add(c.getAnnotation(Mod.class).modid());
			fire(mod, new FMLPreInitializationEvent(new File(gameDir, "config/" + modIds.get(modIds.size() - 1) + ".cfg")));
		}
	}
	
	public static void fire(Object event)
	{
		for(Object mod : mods)
			fire(mod, event);
	}
	
	public static void fire(Object mod, Object event)
	{
		for(Method m : mod.getClass().getMethods())
			if(m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0].isInstance(event))
				try
				{
					m.invoke(mod, event);
				} catch(ReflectiveOperationException e)
				{
					throw new RuntimeException(e);
				}
	}
}
