/*
 * Extends image scale parameters with bitmap options and turns on alpha when the options'
 * fontSmoothing flag is set. toString renders every option plus the original and target dimensions
 * as a debug string.
 */
package unnamed;

public class TextureOptionsInfo extends ImageScaleParams {

	public BitmapOptions options;



    public TextureOptionsInfo(final BitmapOptions options) {
    	BitmapOptions.createDefault();
		this.options = options;


		// Null options, or fontSmoothing false, leave the alpha flag as the superclass set it.
		if ( options != null &&  options.fontSmoothing == true ) {
			super.setHasAlpha(true);
		}
	}

	@Override
	public String toString() {
		final StringBuilder info = new StringBuilder(  "TextureOptions : "  );

		// Two labels differ from their field names: textureLevel prints as inMipmaps and
		// fontSmoothing as inPo2. Match by position when reading the output.
		if ( options != null ) {
			info.append(" inDensity:");
			info.append(options.inDensity);
			info.append(" inDither:");
			info.append(options.inDither);
			info.append(" inInputShareable:");
			info.append(options.inInputShareable);
			info.append(" inJustDecodeBounds:");
			info.append(options.inJustDecodeBounds);
			info.append(" inMipmaps:");
			info.append(options.textureLevel);
			info.append(" inPo2:");
			info.append(options.fontSmoothing);
			info.append(" inPreferQualityOverSpeed:");
			info.append(options.inPreferQualityOverSpeed);
			info.append(" inPurgeable:");
			info.append(options.inPurgeable);
			info.append(" inSampleSize:");
			info.append(options.inSampleSize);
			info.append(" inScaled:");
			info.append(options.inScaled);
			info.append(" inScaleX:");
			info.append(options.scaleX);
			info.append(" inScaleY:");
			info.append(options.scaleY);
			info.append(" inScreenDensity:");
			info.append(options.inScreenDensity);
			info.append(" inTargetDensity:");
			info.append(options.inTargetDensity);
			
		}
		else {
			info.append(" mTextureOptions:null");
		}

		// Dimensions come from the superclass. For example, a 512 by 256 original with a 256 by
		// 128 target ends the string with " Dimensions:512x256 target:256x128".
		info.append(" Dimensions:");
		info.append(this.getOriginalWidth());
		info.append('x');
		info.append(this.getOriginalHeight());
		info.append(" target:");
		info.append(this.getTargetWidth());
		info.append('x');
		info.append(this.getTargetHeight());

    	return info.toString();
	}
}
