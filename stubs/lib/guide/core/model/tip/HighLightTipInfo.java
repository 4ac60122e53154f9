// Stands in for NewbieGuide's highlight tip options (lib.guide.core.model.tip.HighLightTipInfo): the tip tied to one highlight; the guide pages built here tie none.
package lib.guide.core.model.tip;

public class HighLightTipInfo {
}
