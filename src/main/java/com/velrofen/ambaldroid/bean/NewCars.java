/*
 * Holds seven strings for one car model: model id and name, car image, interior, exterior, color
 * image and view image, each with a getter and a setter. Fields are package-private and null until
 * set, and nothing is validated.
 */
package com.velrofen.ambaldroid.bean;

public class NewCars {

    /**
     * Being package-private, these fields can also be set directly from classes in the bean
     * package without going through the setters.
     */
    String modelId, cmodelName, carImage, interior, exterior, color_image,view_image;

    public String getInterior() {
        return interior;
    }

    public void setInterior(String interior) {
        this.interior = interior;
    }

    public String getExterior() {
        return exterior;
    }

    public void setExterior(String exterior) {
        this.exterior = exterior;
    }

    public String getView_image() {
        return view_image;
    }

    public void setView_image(String view_image) {
        this.view_image = view_image;
    }

    public String getCarImage() {

        return carImage;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }

    public String getCmodelName() {
        return cmodelName;
    }

    public void setCmodelName(String cmodelName) {
        this.cmodelName = cmodelName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setColor_image(String color_image) {
        this.color_image = color_image;
    }

    public String getColor_image() {
        return color_image;
    }
}
