package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Five equipment slots drawn as layers over a character sprite frame.
 */
public final class EquipSet
{
	static
	{
		Static.regClass(58);
		initStatics();
	}
	
	public static Vector glasses;
	public static Image[] images;
	public static Image[] altImages;
	public ItemEntry[] slots;
	
	public EquipSet()
	{
		slots = new ItemEntry[5];
	}
	
	/**
	 * Each row of aword is {category, kind, id}, with the first two narrowed to byte. At least 5
	 * rows of 3 are needed, and a slot stays null when its lookup fails.
	 */
	public EquipSet(short[][] aword)
	{
		slots = new ItemEntry[5];
		
		byte category = 0;
		byte kind = 1;
		
		slots[0] = copyItem((byte) aword[0][category],
				(byte) aword[0][kind], aword[0][2]);
		
		slots[1] = copyItem((byte) aword[1][category],
				(byte) aword[1][kind], aword[1][2]);
		
		slots[2] = copyItem((byte) aword[2][category],
				(byte) aword[2][kind], aword[2][2]);
		
		slots[3] = copyItem((byte) aword[3][category],
				(byte) aword[3][kind], aword[3][2]);
		
		slots[4] = copyItem((byte) aword[4][category],
				(byte) aword[4][kind], aword[4][2]);
	}
	
	public static void setGlasses(Vector v)
	{
		EquipSet.glasses = v;
		new StringBuffer("GLASS SIZE= ").append(EquipSet.glasses.size());
	}
	
	/**
	 * setGlasses must have run first. The first entry with a matching kind wins.
	 */
	public static ItemCategory findCategory(byte category)
	{
		for (int i = 0; i < glasses.size(); i++)
		{
			ItemCategory temp = (ItemCategory) glasses.elementAt(i);
			if (temp != null && temp.kind == category)
				return temp;
		}
		return null;
	}
	
	public static ItemEntry findItem(byte category, byte kind, short id)
	{
		ItemCategory gtemp = findCategory(category);
		if (gtemp == null)
			return null;
		ItemGroup itemTemp = null;
		for (int j = 0; j < gtemp.groups.size(); j++)
		{
			ItemGroup temp = (ItemGroup) gtemp.groups.elementAt(j);
			if (temp != null && temp.kind == kind)
			{
				itemTemp = temp;
				break;
			}
		}
		if (itemTemp != null)
		{
			ItemEntry result = null;
			for (short i2 = id, i = 0; i < itemTemp.entries.size(); i++)
			{
				ItemEntry i1 = (ItemEntry) itemTemp.entries.elementAt(i);
				if (i1 != null && i1.id == i2)
				{
					result = i1;
					break;
				}
			}
			if (result != null)
			{
				// This stamps category onto the catalog entry itself, not a copy.
				result.category = category;
				return result;
			}
			return null;
		}
		return null;
	}
	
	public static ItemEntry copyItem(byte category, byte kind, short id)
	{
		// The fields are copied into a new entry so that changing a slot does not alter the
		// catalog entry. Returns null when nothing matches.
		ItemEntry candidates = new ItemEntry();
		ItemEntry found = findItem(category, kind, id);
		if (found != null)
		{
			candidates.category = found.category;
			candidates.type = found.type;
			candidates.id = found.id;
			candidates.tier = found.tier;
			candidates.flags = found.flags;
			candidates.slot = found.slot;
			candidates.value = found.value;
			candidates.count = found.count;
			candidates.price = found.price;
			candidates.tier2 = found.tier2;
			candidates.width = found.width;
			candidates.weight = found.weight;
			candidates.icon = found.icon;
			candidates.color = found.color;
			candidates.rarity = found.rarity;
			candidates.power = found.power;
			candidates.durability = found.durability;
			candidates.bonus = found.bonus;
			return candidates;
		}
		return null;
	}
	
	public final void drawSlots(Graphics g, int mainIndex, int subIndex, int x,
			int y)
	{
		try
		{
			// Draw order sets the layering: slots 0 and 4 lie under the body frame and slots 1 to
			// 3 lie on top. Any exception, including a null slot 0, silently skips the rest.
			if (slots[0] != null)
				slots[0].draw(g, mainIndex, subIndex, x, y);
			if (slots[4] != null)
				slots[4].draw(g, mainIndex, subIndex, x, y);
			// the sprite sheet holds 10 frames stacked vertically
			Image img = BattleUnit.sprites[slots[0].category];
			int width = img.getWidth();
			int height = img.getHeight() / 10;
			// A 40x300 sheet gives 30-pixel frames, so subIndex 2 starts at y = 60. Anchor 33 is
			// HCENTER | BOTTOM.
			g.drawRegion(img, 0, subIndex * height, width, height,
					mainIndex, x, y, 33);
			if (slots[1] != null)
				slots[1].draw(g, mainIndex, subIndex, x, y);
			if (slots[2] != null)
				slots[2].draw(g, mainIndex, subIndex, x, y);
			if (slots[3] != null)
				slots[3].draw(g, mainIndex, subIndex, x, y);
		}
		catch (Exception localException)
		{
		}
	}
	
	public static void initStatics()
	{
		// resetStatics nulls these arrays, so this must run again before they are used.
		images = new Image[10];
		altImages = new Image[10];
		new Vector();
	}
	
	public static void resetStatics()
	{
		glasses = null;
		images = null;
		altImages = null;
	}
}
